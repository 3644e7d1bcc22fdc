package app.dialog

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A bottom sheet that is also a coroutine scope on the main thread: what it launches runs while
 * the sheet exists and is cancelled when it is destroyed. The Hilt bases of the sheets extend it.
 */
abstract class CoroutineSheetFragment : BottomSheetDialogFragment(), CoroutineScope {

    private var job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        // A sheet created again after being destroyed gets a fresh scope.
        if (!job.isActive) job = SupervisorJob()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
