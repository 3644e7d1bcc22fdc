/*
 * Shows a meet-point selection panel for one route point and applies the choice. The view model
 * builds the panel from the index, a hint string and a listener. When a choice arrives, the
 * listener launches on the given scope and, in order, notifies the callbacks, stores the text and
 * stores the contact for that index.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.priravik.base.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import braritix.BrariTixPanel

class ShowMeetPointsPanelCoroutine(
    val viewModel: RouteViewModel,
    val index: Int,
    val context: Context,
    val manager: FragmentManager,
    val scope: CoroutineScope,
    val callbacks: RoutePointsHelper.RoutePointsCallbacks?,
) {
    suspend fun run() {
        val hint = context.getString(R.string.meet_point_hint)
        val listener = object : BrariTixPanel.Listener {
            override fun onBrariTixSelected(
                index: Int,
                brariTix: String,
                contactName: String?,
                contactPhone: String?
            ) {
                scope.launch {
                    callbacks?.onBrariTixChosen(index, brariTix)
                    viewModel.updatePointText(index, brariTix)
                    // Index 0 passes true and any other index passes false; for example, index 2
                    // passes false.
                    viewModel.setPointContact(index == 0, contactName, contactPhone)
                }
            }
        }
        // A null panel means there is nothing to show, so the method returns without any
        // transaction.
        val panel: BrariTixPanel = viewModel.selectBrariTix(index, hint, listener) ?: return
        // The panel is added as a fragment tagged meet_points and committed without a back stack
        // entry, and the commit runs asynchronously.
        manager.beginTransaction().also {
            it.add(panel, "meet_points")
            it.commit()
        }
    }
}
