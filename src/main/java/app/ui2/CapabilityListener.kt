/*
 * Resumes a suspended wearable capability check with true when the capability has at least one
 * node.
 */
package app.ui2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.CapabilityInfo
import kotlin.coroutines.Continuation

class CapabilityListener(val continuation: Continuation<Boolean?>): OnCompleteListener<CapabilityInfo?>{
    /**
     * A failed task resumes with false rather than an exception, and a null result counts as no
     * nodes.
     */
    override fun onComplete(task: Task<CapabilityInfo?>) {
        if (task.isSuccessful) {
            continuation.resumeWith(Result.success(task.result?.nodes.isNullOrEmpty().not()))
        } else {
            continuation.resumeWith(Result.success(false))
        }
    }
}
