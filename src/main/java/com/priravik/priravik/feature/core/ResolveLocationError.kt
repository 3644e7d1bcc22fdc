/*
 * Starts the resolution flow for a resolvable Play services location error. A null or
 * non-resolvable error, or a failure to start resolution, opens location settings instead.
 */
package com.priravik.priravik.feature.core

import com.google.android.gms.common.api.ResolvableApiException
import location2.LocationError

fun <A> A.resolveLocationError(exception: LocationError?) where A : BaseActivity2, A : ServiceHost {
	if (exception == null) {
		openLocationSettings()
	} else {
		if (exception.exception is ResolvableApiException) {
			try {
				(exception.exception as? ResolvableApiException)?.startResolutionForResult(this, BaseActivity2.resolutionRequestCode)
			} catch (e: Throwable) {
				e.printStackTrace()
				openLocationSettings()
			}
		} else {
			openLocationSettings()
		}
	}
}
