package com.priravik.priravik.feature.edittrip

import android.content.Context
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest

internal class InitLoadCoroutine(
    private val model: EditTripViewModel,
    private val context: Context,
    private val mode: String,
) {
    suspend fun load() {
        val request = model.trip
        // Nothing to edit: report it and stop here.
        if (request == null) {
            // The removal event is reused to signal that there is no trip to edit.
            model.favoriteRemoveEvents.postValue(Unit)
            return
        }
        model.handleTripBridge(request)
        // mapLatest cancels a template load still running when a newer edited request arrives, so
        // only the latest one finishes.
        model.editableTripRepository
            .get()
            .mapLatest { editedRequest -> TemplateLoadCoroutine(model, context, mode).load(editedRequest) }
            .launchIn(model)
    }
}
