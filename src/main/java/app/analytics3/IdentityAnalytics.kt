/*
 * Logs the steps of the user identity flow, but only after awaitResult has loaded the identity
 * config from the repository. Events that arrive earlier are wrapped and queued in pendingTasks,
 * then replayed in order once the config is set. The identity field is the shared gate: while it
 * is null, every callback queues; once it is set, every callback logs at once. Element events read
 * the kind and type of a user identity by its position in the loaded config.
 */
package app.analytics3

import analytics2.AnalyticsSink
import android.content.Intent
import app.data.UserIdentityRepository
import app.model.IdentityConfig
import app.model.IdentityConfig.UserIdentity
import app.model.ValidateImageResult
import com.google.firebase.storage.StorageException
import java.util.Vector

class IdentityAnalytics(val analytics: AnalyticsSink, private val identityRepository: UserIdentityRepository) : UserIdentityListener {

    /**
     * Events received before the config was loaded, kept in arrival order until runPendingTasks
     * replays them.
     */
    private val pendingTasks: Vector<Runnable> = Vector()
    /**
     * Null until awaitResult assigns it; once it is set, runWhenReady runs blocks immediately
     * instead of queuing them.
     */
    private var identity: IdentityConfig? = null


    /**
     * The config is assigned before the queue is flushed, so the replayed blocks can already read
     * identity.
     */
    override suspend fun awaitResult() {
        identity = identityRepository.getUserIdentities()
        runPendingTasks()
    }

    /**
     * Runs the block now when the config is present; otherwise wraps it in a Runnable and queues
     * it.
     */
    private fun runWhenReady(runnable: () -> Unit) {
        if (identity != null) {
            runnable.invoke()
        } else pendingTasks.add(Runnable { runnable.invoke() })
    }

    /**
     * Runs every queued event in order, then empties the queue so nothing is logged twice.
     */
    private fun runPendingTasks() {
        pendingTasks.forEach { it.run() }
        pendingTasks.clear()
    }

    override fun onIntent(intent: Intent?) {
        runWhenReady {
            // The trigger comes from the intent's extraTrigger extra, and a null intent logs a
            // null trigger.
            analytics.logEventParam("pUserIdentityOpen", "trigger", intent?.getStringExtra("extraTrigger"))
        }
    }

    override fun onStart() {
        runWhenReady {
            // Start, cancel and finish share the bUserIdentityMain event and differ only in code:
            // close, skip and done.
            analytics.logEventWithParams("bUserIdentityMain", mapOf(
                    "code" to "close"
            ))
        }
    }

    override fun onCancel() {
        runWhenReady {
            analytics.logEventWithParams("bUserIdentityMain", mapOf(
                    "code" to "skip"
            ))
        }
    }

    override fun onFinish() {
        runWhenReady {
            analytics.logEventWithParams("bUserIdentityMain", mapOf(
                    "code" to "done"
            ))
        }
    }

    override fun onError(identityType: UserIdentity.IdentityType?, exception: Throwable?) {
        runWhenReady {
            // Status is success only when exception is null. The error param carries the errorCode
            // of a StorageException and is empty for any other failure.
            analytics.logEventWithParams("sPhotoUploadedToFB", mapOf(
                    "code" to (identityType?.value ?: ""),
                    "status" to (if (exception === null) "success" else "failure"),
                    "error" to if (exception is StorageException) exception.errorCode.toString() else ""
            ))
        }
    }

    override fun onProgress(position: Int) {
        runWhenReady {
            // Position indexes the loaded userIdentities list; if that list is null, type and code
            // are logged empty.
            val element = identity?.userIdentities?.get(position)
            analytics.logEventWithParams("bUserIdentityElement", mapOf(
                    "type" to (element?.kind?.value ?: ""),
                    "code" to (element?.identityType?.value ?: "")
            ))
        }
    }

    override fun onFailure(position: Int, failureType: String?) {
        runWhenReady {
            val element = identity?.userIdentities?.get(position)
            analytics.logEventWithParams("bUserIdentityElement", mapOf(
                    "type" to (element?.kind?.value ?: ""),
                    "code" to (element?.identityType?.value ?: ""),
                    "source" to (failureType ?: "")
            ))
        }
    }

    override fun onSelect(element: UserIdentity?, result: ValidateImageResult) {
        runWhenReady {
            val accept = element?.accept
            val type = element?.identityType?.value ?: ""
            // Text is empty when the element accepts no text. Otherwise isTextValidated goes
            // through to01 and counts as validated unless it is false, so null also counts as
            // true.
            val text = if (accept?.text.isNullOrEmpty()) "" else (result.isTextValidated != false).to01()
            // Face is filled only when the element explicitly accepts a face; otherwise it is
            // empty.
            val face = if (accept?.face == true) result.isFaceValidated.to01() else ""
            analytics.logEventWithParams("sPhotoValidated", mapOf(
                    "code" to type,
                    "text" to text,
                    "face" to face
            ))
        }
    }


}
