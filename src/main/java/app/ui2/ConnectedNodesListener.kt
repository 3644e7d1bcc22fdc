/*
 * Resumes a suspended check with whether at least one wearable node is connected.
 */
package app.ui2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Node
import kotlin.coroutines.Continuation

class ConnectedNodesListener(val continuation: Continuation<Boolean?>) : OnCompleteListener<List<Node?>?> {
    /**
     * A failed task resumes with false rather than an error, and a null node list counts as empty.
     */
    override fun onComplete(task: Task<List<Node?>?>) {
        if (task.isSuccessful) {
            continuation.resumeWith(Result.success(task.result?.isNotEmpty() == true))
        } else {
            continuation.resumeWith(Result.success(false))
        }
    }
}
