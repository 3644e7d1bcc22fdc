/*
 * Handles a click on a route point and picks the action from the point's meta type. Delivery
 * points get a fragment from the view model. Marketplace points first require that the view model
 * can save, or else the login screen opens; after that a dialog appears whose neutral button
 * clicks adapter item 1. Any other type, or a missing one, opens address search for this position
 * and reports the selection.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapter
import app.adapter.RouteAdapterItem
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.login.LoginActivity
import app.dialog.AlertDialogFragment
import kotlin.jvm.internal.Ref

internal suspend fun itemClickDialogCoroutine(
    item: RouteAdapterItem,
    viewModel: RouteViewModel,
    context: Context,
    position: Int,
    launcher: ActivityResultLauncher<Intent>?,
    callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    fragmentManager: FragmentManager,
    adapter: Ref.ObjectRef<RouteAdapter>
) {
    // A null meta or a null type falls through to the else branch.
    when (item.routePoint.meta?.type) {
        "delivery" -> {
            val fragment = viewModel.resolvePoint(item.routePoint)
            // When resolvePoint returns null, nothing is shown.
            if (fragment != null) {
                val transaction = fragmentManager.beginTransaction()
                // Added by tag only, with no container view id.
                transaction.add(fragment, "delivery")
                transaction.commit()
            }
        }
        "marketplace" -> {
            if (!viewModel.canSave()) {
                LoginActivity.startFromIntent(context, LoginActivity.createIntent(context))
                // Returning here means the marketplace dialog is not shown on this click.
                return
            }
            val title = viewModel.getPointTitle(context)
            // With no title, the click does nothing.
            if (null != title) {
                AlertDialogFragment.newInstance(
                    object : AlertDialogFragment.AlertDialogListenerAdapter() {
                        override fun onNeutralClick(buttonId: Int) {
                            // Reads the adapter through the shared reference when the button is
                            // pressed, so it uses whichever adapter is set then and skips the call
                            // if that is null.
                            adapter.element?.onItemClicked(1)
                        }
                    },
                    null,
                    null,
                    null,
                    title,
                    context.getString(R.string.Choose),
                    context.getString(R.string.Cancel),
                    null,
                    true,
                    0
                ).show(fragmentManager, "fragment_dialog")
            }
        }
        else -> {
            val intent = Intent(context, AddressSearchActivity::class.java)
            val bundle = viewModel.getSearchAddressDataBundle(context, position, item)
            intent.putExtras(bundle)
            launcher?.launch(intent)
            // Runs after the launch request, whether or not a launcher was given.
            callbacks?.onPointSelected(position)
        }
    }
}
