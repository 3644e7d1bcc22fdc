/*
 * Coroutine exception handler that, for any uncaught exception, hides the loading indicator and
 * posts the ProgramErrorMsg string as a toast. Unlike ErrorStateHandler and ResendErrorHandler, it
 * leaves the code, code input and error fields untouched.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import com.priravik.base.R
import presentation.dataset.LoadingVisibilityDataset
import kotlinx.coroutines.CoroutineExceptionHandler
import utils.postOrSetValue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class LoadingErrorHandler(key: CoroutineExceptionHandler.Key,
                                   private val model: LoginCodeViewModel,
                                   private val context: Context) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.mutableLoading.postOrSetValue(LoadingVisibilityDataset(false))
        model.mutableToastMessage.postOrSetValue(this.context.getString(R.string.ProgramErrorMsg))
    }
}
