/*
 * Applies one loaded trip status to the view model along with its template, then ends initial
 * loading.
 */
package com.priravik.priravik.feature.edittrip

import android.content.Context
import com.priravik.priravik.struct.status.Status

internal class TemplateLoadCoroutine(
    private val model: EditTripViewModel,
    private val context: Context,
    private val mode: String,
) {
    suspend fun load(request: Status) {
        val template = model.template
        model.handleTrip(context, mode, template, request)
        // Only editTrip mode recalculates; initLoading is posted false in every mode.
        if (mode == "editTrip") {
            model.calculate()
        }
        model.initLoading.postValue(false)
    }
}
