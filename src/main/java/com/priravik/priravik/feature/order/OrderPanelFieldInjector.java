package com.priravik.priravik.feature.order;

import analytics.OrderPanelAnalytics;
import analytics.OrderPanelTracker;

public final class OrderPanelFieldInjector {
    /**
     * Assigns the field directly; the field must be visible in this package.
     */
    public static void injectOrderPanelAnalytics(OrderPanelFragment instance, OrderPanelAnalytics orderPanelAnalytics) {
        instance.orderPanelAnalytics = orderPanelAnalytics;
    }

    /**
     * Same as above, for the tracker field.
     */
    public static void injectOrderPanelTracker(OrderPanelFragment instance, OrderPanelTracker orderPanelTracker) {
        instance.orderPanelTracker = orderPanelTracker;
    }
}
