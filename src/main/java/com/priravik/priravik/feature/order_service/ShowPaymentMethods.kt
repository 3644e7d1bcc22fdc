/*
 * Handles a pay click. A disabled payment control stops it. A snackbar with a login action appears
 * when the view model's loading flag is not true. Otherwise a payment methods panel opens, and
 * each choice in it is saved through the view model.
 */
package com.priravik.priravik.feature.order_service

import android.view.View
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.login.LoginActivity
import kotlinx.coroutines.launch
import app.hilt.fragment.PaymentMethodsPanel

internal suspend fun OrderServiceFragment.showPaymentMethods() {
    // Tracked before the enabled check, so clicks on a disabled control are still counted.
    orderFlowListener.trackPayClick()
    if (!binding.footerPanel.payment.isEnabled) return
    // Without authorization the user is offered to log in instead
    if (viewModel.loadingLive.value != true) {
        showSnackWithAction(
            msg = getString(R.string.need_auth),
            actionText = getString(R.string.open_update_link),
            job = View.OnClickListener {
                // The snackbar action can fire after the view is gone, so the click is ignored
                // then.
                if (isViewAlive()) {
                    orderFlowListener.onPayLoginClick()
                    loginLauncher?.launch(LoginActivity.createIntent(requireActivity()))
                }
            }
        )
        return
    }
    val ms = viewModel.createPaymentMethodsPanel(
        object : PaymentMethodsPanel.Listener {

            override fun onPaymentMethodSelected(method: PaymentMethod) {
                // The listener callback is not suspending, so saving runs in a newly launched
                // coroutine.
                launch {
                    viewModel.savePaymentMethod(requireContext(), method)
                }
            }

            override fun onPanelDismissed() = Unit

        }
    )
    ms.show(childFragmentManager, "payment_methods")
}
