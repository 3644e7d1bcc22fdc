/*
 * Suspending callback that forwards the held option to the edit-trip view model's changeOption
 * when run within a coroutine scope.
 */
package com.priravik.priravik.feature.edittrip

import com.priravik.priravik.struct.Option
import kotlinx.coroutines.CoroutineScope

internal class OptionChangedContinuation(
    private val activity: EditTripActivity,
    private val option: Option
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.editTripViewModel.changeOption(option)
    }
}
