/*
 * Handles the route editing panel's events by launching a coroutine in the given scope for each
 * one. Adding or tapping a point first calls RoutePointsHelper.openPointSearch with a hint from
 * the view model. Its callback builds an AddressSearchActivity intent with extras from
 * loadSearchExtras and starts it through the optional launcher. Moving or removing a point tells
 * the optional callbacks before asking the view model to change the list. A null launcher or
 * listener only skips those calls.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RoutePointsListener (
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: RouteViewModel,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val listener: RoutePointsHelper.RoutePointsCallbacks?
): EditRoutePanelFragment.Listener {
    override fun clickOnAddNewPoint() {
        scope.launch {
            RoutePointsHelper.openPointSearch(context, viewModel.getPointHint(null)) {
                scope.launch {
                    val intent = Intent(context, AddressSearchActivity::class.java)
                    // The new point goes right after the current last one
                    val initialFlags = (viewModel.pointCountLive.value ?: 0) + 1
                    val searchExtras = viewModel.loadSearchExtras(context, initialFlags)

                    intent.putExtras(searchExtras)
                    launcher?.launch(intent)
                    listener?.onNewPointAdded(true);

                }
            }
        }
    }

    override fun changePointPosition(from: Int, to: Int) {
        scope.launch {
            // The listener hears of the move before the view model changes the points.
            listener?.onPointMoveStarted()
            viewModel.movePoint(from, to)
        }
    }

    override fun clickOnPoint(position: Int) {
        scope.launch {
            RoutePointsHelper.openPointSearch(context, viewModel.getPointHint(position)) {
                scope.launch {
                    val intent = Intent(context, AddressSearchActivity::class.java)
                    // The tapped position is passed unchanged, unlike the count plus one used when
                    // adding a point.
                    val searchExtras = viewModel.loadSearchExtras(context, position)

                    intent.putExtras(searchExtras)
                    launcher?.launch(intent)
                    listener?.onPointSearchLaunched(position)
                }
            }
        }
    }

    override fun clickOnRemovePoint(position: Int) {
        scope.launch {
            listener?.onPointRemoveStarted()
            viewModel.removePoint(position)
        }
    }
}
