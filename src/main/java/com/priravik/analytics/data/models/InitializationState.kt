/*
 * Initialization status with three values: done, not done, or still in progress.
 */
package com.priravik.analytics.data.models

sealed interface InitializationState {

    object Yes: InitializationState
    object No: InitializationState
    object InProgress: InitializationState

}
