package app.ui2

import android.content.Context
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.Wearable
import kotlin.coroutines.suspendCoroutine

class AppUtils {
    companion object {
        /**
         * Returns null when the node client could not be reached at all, false when the lookup ran
         * and found nothing.
         */
        suspend fun hasWearable(context: Context): Boolean? {
            return suspendCoroutine { continuation ->
                try {
                    Wearable.getNodeClient(context).connectedNodes.addOnCompleteListener(
                        ConnectedNodesListener(continuation)
                    )
                } catch (_: Throwable) {
                    // Any throw before the listener is attached resumes with null; the listener is
                    // then never registered, so the continuation resumes only once.
                    continuation.resumeWith(Result.success(null))
                }
            }
        }

        /**
         * Same three-way result as hasWearable, but checks for a reachable node that advertises
         * the capability named in resources.
         */
        suspend fun hasWearableApp(context: Context): Boolean? {
            return suspendCoroutine { continuation ->
                try {
                    Wearable.getCapabilityClient(context)
                        .getCapability(
                            context.getString(com.priravik.base.R.string.wear_capability_name),
                            CapabilityClient.FILTER_REACHABLE
                        ).addOnCompleteListener(CapabilityListener(continuation))
                } catch (_: Throwable) {
                    continuation.resumeWith(Result.success(null))
                }

            }
        }
    }
}
