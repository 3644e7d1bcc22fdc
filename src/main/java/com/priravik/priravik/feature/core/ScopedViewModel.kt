/*
 * Gives view models a coroutine scope built on viewModelScope, so launched work is cancelled when
 * the view model is cleared. A shared exception handler is added to that scope. Uncaught errors
 * other than cancellation go to handleError, which logs them and reports them to Crashlytics, and
 * subclasses may override it.
 */
package com.priravik.priravik.feature.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private class CoroutineErrorHandler(
	private val scopedViewModel: ScopedViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		if (exception !is CancellationException) {
			scopedViewModel.handleError(exception)
		}
	}
}

/**
 * ScopedViewModel has a built in coroutine scope
 */
open class ScopedViewModel : ViewModel(), CoroutineScope {

	private val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler(this)

	/**
	 * Rebuilt on each access by adding the handler to viewModelScope's context, which keeps its
	 * job and dispatcher.
	 */
	override val coroutineContext: CoroutineContext
		get() = viewModelScope.coroutineContext + exceptionHandler

	open fun handleError(throwable: Throwable) {
		Timber.e(throwable)
		// runCatching keeps a failing Crashlytics call from throwing out of the error handler.
		runCatching { FirebaseCrashlytics.getInstance().recordException(throwable) }
	}
}
