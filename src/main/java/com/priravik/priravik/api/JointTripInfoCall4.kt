package com.priravik.priravik.api

import com.priravik.priravik.struct.JointTripInfo
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to JointTripInfo in the superclass declaration.
 */
class JointTripInfoCall4 : TypeCapture<JointTripInfo>()
