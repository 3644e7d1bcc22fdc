/*
 * Static setters for a PaymentAccountActivity: injectConfigHelper stores an ArrearsTracker in
 * configHelper, and injectPaymentsAnalytics stores a PaymentAnalytics in paymentsAnalytics.
 */
package com.priravik.priravik.feature.payments.account;

import app.analytics3.ArrearsTracker;
import app.analytics3.PaymentAnalytics;

public final class PaymentAccountFieldInjector {
    public static void injectConfigHelper(PaymentAccountActivity instance, ArrearsTracker configHelper) {
        instance.configHelper = configHelper;
    }

    public static void injectPaymentsAnalytics(PaymentAccountActivity instance, PaymentAnalytics paymentAnalytics) {
        instance.paymentsAnalytics = paymentAnalytics;
    }
}
