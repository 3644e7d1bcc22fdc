package app.analytics3

import android.content.Intent
import app.model.IdentityConfig.UserIdentity
import app.model.ValidateImageResult

/**
 * Callbacks covering the user identity flow, from start through progress, selection and result,
 * to cancel, error or intent.
 */
interface UserIdentityListener {
    /**
     * A suspending function, so it can only be called from a coroutine.
     */
    suspend fun awaitResult()
    fun onStart()
    fun onProgress(progress: Int)
    fun onSelect(method: UserIdentity?, type: ValidateImageResult)
    fun onFailure(code: Int, message: String?)
    fun onFinish()
    fun onCancel()
    fun onError(type: UserIdentity.IdentityType?, error: Throwable?)
    fun onIntent(intent: Intent?)
}
