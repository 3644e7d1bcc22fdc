/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException during a layout pass is caught
 * and logged rather than propagated.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InconsistencyFreeLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    // Swallows the index errors RecyclerView throws on inconsistent adapter data
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The exception is only printed; nothing here retries the layout.
            e.printStackTrace()
        }
    }
}
