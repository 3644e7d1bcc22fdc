/*
 * Handles the pay action by recording the click, then either opening the payment methods panel for
 * an authorized user or showing a snackbar that offers login.
 */
package com.priravik.priravik.feature.order

import android.view.View
import com.priravik.base.R
import com.priravik.priravik.feature.login.LoginActivity

internal fun showPaymentMethods(fragment: OrderPanelFragment) {
    // The click is tracked before the enabled check, so taps on a disabled payment button are
    // counted too.
    fragment.orderPanelAnalytics.trackPayClick()
    if (!fragment.binding.payment.isEnabled) {
        return
    }

    // A null authorization value is treated the same as not authorized.
    if (fragment.viewModel.authorizedLiveData.value == true) {
        val panel = fragment.viewModel
            .createPaymentMethodsPanel(PaymentMethodSelectionListener(fragment))
        panel.show(fragment.childFragmentManager, "payment_methods")
    } else {
        fragment.showSnackWithAction(
            fragment.getString(R.string.need_auth),
            fragment.getString(R.string.open_update_link),
            View.OnClickListener { view ->
                if (!fragment.isAuthorized()) {
                    // Authorization is checked again when the snackbar action is tapped, because
                    // the state can change after the snackbar appears.
                    fragment.orderPanelAnalytics.onPayLoginClick()
                    // When loginLauncher is null, no login screen opens.
                    fragment.loginLauncher?.launch(
                        LoginActivity.createIntent(fragment.requireActivity())
                    )
                }
            }
        )
    }
}
