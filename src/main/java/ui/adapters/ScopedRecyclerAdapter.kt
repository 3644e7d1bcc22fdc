/*
 * Base RecyclerView adapter that is also a coroutine scope tied to being attached to a
 * RecyclerView. Attaching cancels any previous job and starts a fresh one; detaching cancels it,
 * which cancels coroutines launched from the adapter. Coroutines run on Dispatchers.Default, and
 * uncaught exceptions are only printed.
 */
package ui.adapters

import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class ScopedRecyclerAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(), CoroutineScope {

    /**
     * A SupervisorJob lets one failed child coroutine fail without cancelling its siblings.
     */
    private var job: Job = SupervisorJob()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        job.cancel()
        job = SupervisorJob()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        job.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default + CoroutineErrorHandler(CoroutineExceptionHandler.Key)

    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        // Uncaught exceptions from launched coroutines end here and are only printed, not
        // rethrown.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

}
