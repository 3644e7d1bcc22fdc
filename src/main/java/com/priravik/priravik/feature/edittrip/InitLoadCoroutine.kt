package com.priravik.priravik.feature.edittrip

import android.content.Context
import com.priravik.priravik.struct.status.Status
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
            // The close event tells the screen that there is no trip to edit.
            model.closeScreenEvents.postValue(Unit)
            return
        }
        model.editableTripRepository.setState(request.clone())
        // mapLatest cancels a template load still running when a newer edited request arrives, so
        // only the latest one finishes.
        model.editableTripRepository
            .get()
            .mapLatest { editedRequest -> (editedRequest as? Status)?.let { TemplateLoadCoroutine(model, context, mode).load(it) } }
            .launchIn(model)
    }
}
