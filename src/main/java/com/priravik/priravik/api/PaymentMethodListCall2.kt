package com.priravik.priravik.api

import com.priravik.data.repository.payment.api.PaymentMethod
import reflect.TypeCapture

/**
 * The List element type PaymentMethod stays recorded in the superclass signature.
 */
class PaymentMethodListCall2 : TypeCapture<List<PaymentMethod>>()
