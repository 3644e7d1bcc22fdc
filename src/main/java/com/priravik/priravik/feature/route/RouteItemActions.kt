/*
 * Maps each RouteAdapter callback to a route point handler keyed by the item's index. Add, change
 * and click each launch a suspending helper in the shared scope. Delete first asks for
 * confirmation in a dialog, and drag goes straight to RoutePointsHelper. The adapter is held in a
 * Ref.ObjectRef, so the click helper gets the holder, not a fixed adapter.
 */
package com.priravik.priravik.feature.route

import app.adapter.RouteAdapter
import app.adapter.RouteAdapterItem
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.priravik.base.R
import com.priravik.priravik.ui.widgets.ConfirmDialogFragment
import com.priravik.priravik.ui.widgets.DialogInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Обработчик действий адаптера маршрута
 * Инкапсулирует логику обработки действий пользователя с точками маршрута
 */
class RouteItemActions(
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: RouteViewModel,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val callbacks: RoutePointsHelper.RoutePointsCallbacks?,
    private val fragmentManager: FragmentManager,
    private val adapter: Ref.ObjectRef<RouteAdapter>
) : RouteAdapter.Callbacks {

    /**
     * The helper is suspending and adapter callbacks are plain functions, so it runs in a
     * coroutine.
     */
    override fun onItemAdd(index: Int, item: RouteAdapterItem) {
        scope.launch {
            addressSearchSetupCoroutine(context, viewModel, scope, callbacks, index, item, launcher)
        }
    }

    /**
     * Only the index reaches the clearing helper; the item itself is not passed on.
     */
    override fun onItemChange(index: Int, item: RouteAdapterItem) {
        scope.launch {
            commentClearCoroutine(callbacks, index, viewModel)
        }
    }

    override fun onItemClick(index: Int, item: RouteAdapterItem) {
        scope.launch {
            itemClickSetupCoroutine(context, viewModel, index, scope, item, launcher, callbacks, fragmentManager, adapter)
        }
    }

    override fun onItemDelete(index: Int, item: RouteAdapterItem) {
        val dialog = ConfirmDialogFragment.factory.newInstance(
            DialogInfo().apply {
                message = context.getString(R.string.ConfirmRemoveRoutePoint)
                okButton = context.getString(R.string.Yes).uppercase(Locale.getDefault())
            }
        )
        // Removal starts only from the positive listener, using the index captured when deletion
        // was requested.
        dialog.setPositiveListener { view -> removeRoutePoint(scope, viewModel, index, view) }
        dialog.show(fragmentManager, "fragment_dialog")
    }

    /**
     * Drag is the only handler not launched here; the helper gets the scope to use itself.
     */
    override fun onItemDrag(index: Int, item: RouteAdapterItem) {
        RoutePointsHelper.handleRoutePointAction(
            index,
            context,
            scope,
            fragmentManager,
            viewModel,
            callbacks
        )
    }

    // Удаление точки после подтверждения в диалоге
    private fun removeRoutePoint(scope: CoroutineScope, viewModel: RouteViewModel, index: Int, view: View) {
        // Because removal runs in the shared scope, cancelling that scope first drops the removal.
        scope.launch {
            removeItemCoroutine(viewModel, index)
        }
    }
}
