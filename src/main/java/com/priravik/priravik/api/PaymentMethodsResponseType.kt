package com.priravik.priravik.api

import com.priravik.data.repository.payment.api.PaymentMethod
import com.google.gson.reflect.TypeToken

/**
 * The List element type PaymentMethod stays recorded in the superclass signature.
 */
class PaymentMethodsResponseType : TypeToken<List<PaymentMethod>>()
