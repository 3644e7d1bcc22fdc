/*
 * Sink whose entry points all end in logEventWithParams, which writes only the event name to the
 * Crashlytics log.
 */
package analytics2

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseTracker : AnalyticsSink {
    override fun logEvent(name: String) {
        this.logEventWithParams(name, null)
    }

    override fun logEventParam(name: String, paramName: String, paramValue: String?) {
        this.logEventWithParams(name, mapOf(paramName to (paramValue ?: "")))
    }

    override fun logEventWithParams(name: String, paramsWithNulls: Map<String, String?>?) {
        val params = paramsWithNulls?.withoutNullValues()
        val bundle = Bundle()
        // Only entries whose key and value are both non-empty are put into the bundle.
        params?.entries?.forEach { param ->
            if (param.key.isNotEmpty() && param.value.isNotEmpty()) {
                bundle.putString(param.key, param.value)
            }
        }
        // runCatching keeps any exception from getInstance or log from reaching the caller.
        runCatching {
            FirebaseCrashlytics.getInstance().log(name)
        }
    }
}
