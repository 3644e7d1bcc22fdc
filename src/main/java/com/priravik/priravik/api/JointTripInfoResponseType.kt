package com.priravik.priravik.api

import com.priravik.priravik.struct.JointTripInfo
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to JointTripInfo in the superclass declaration.
 */
class JointTripInfoResponseType : TypeToken<JointTripInfo>()
