/*
 * Signals an unavailable region and offers a call-center phone number.
 */
package com.priravik.priravik.exceptions

open class RegionNotAvailableException(
    val details: String? = null,
    val callCenterPhone: String? = null
) : Exception(details)
