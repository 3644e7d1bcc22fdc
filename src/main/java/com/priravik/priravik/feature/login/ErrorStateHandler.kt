/*
 * Acts as a coroutine exception handler for the login code screen. Any uncaught exception is
 * ignored rather than inspected or rethrown. The view model's code is reset, loading is hidden and
 * the ProgramErrorMsg string is posted as a toast.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import com.priravik.base.R
import presentation.dataset.LoadingVisibilityDataset
import kotlinx.coroutines.CoroutineExceptionHandler
import utils.postOrSetValue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ErrorStateHandler(key: CoroutineExceptionHandler.Key,
                                 private val model: LoginCodeViewModel,
                                 private val context: Context) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Every failure gets the same three updates, whatever the exception or context.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.mutableCode.postOrSetValue(null)
        model.mutableLoading.postOrSetValue(LoadingVisibilityDataset(false))
        model.mutableToastMessage.postOrSetValue(this.context.getString(R.string.ProgramErrorMsg))
    }
}
