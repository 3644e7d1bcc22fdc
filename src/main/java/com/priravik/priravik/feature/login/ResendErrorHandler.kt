/*
 * Coroutine exception handler with the widest reset of the three. For any uncaught exception it
 * disables code input, clears the code and error, hides loading and posts the ProgramErrorMsg
 * string as a toast. The exception itself is ignored, so every failure produces the same screen
 * state.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import com.priravik.base.R
import presentation.dataset.LoadingVisibilityDataset
import kotlinx.coroutines.CoroutineExceptionHandler
import utils.postOrSetValue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ResendErrorHandler(key: CoroutineExceptionHandler.Key,
                                  private val model: LoginCodeViewModel,
                                  private val context: Context) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.mutableCodeInputEnabled.postOrSetValue(false)
        model.mutableCode.postOrSetValue(null)
        model.mutableLoading.postOrSetValue(LoadingVisibilityDataset(false))
        model.mutableToastMessage.postOrSetValue(this.context.getString(R.string.ProgramErrorMsg))
        model.mutableError.postOrSetValue(null)
    }
}
