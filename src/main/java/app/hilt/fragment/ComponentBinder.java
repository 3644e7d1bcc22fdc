package app.hilt.fragment;

import app.analytics3.PaymentAnalytics;

/**
 * Sets the injected analytics on a PaymentMethodsPanel
 */
public final class ComponentBinder {

    /**
     * Writes the field directly, so it must stay non-private and inside this package.
     */
    public static void bindFragmentField(PaymentMethodsPanel fragment, PaymentAnalytics paymentsAnalytics) {
        fragment.paymentsAnalytics = paymentsAnalytics;
    }
}
