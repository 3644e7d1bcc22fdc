/*
 * Static setters that store an OrderFlowListener in orderPanelAnalytics and an OrderPanelTracker
 * in orderPanelTracker on an OrderPanelFragment. Each setter writes one field and does nothing
 * else.
 */
package com.priravik.priravik.feature.order;

import app.analytics3.OrderFlowListener;
import app.analytics3.OrderPanelTracker;

public final class OrderPanelFieldInjector {
    public static void injectOrderPanelAnalytics(OrderPanelFragment instance, OrderFlowListener orderPanelAnalytics) {
        instance.orderPanelAnalytics = orderPanelAnalytics;
    }

    public static void injectOrderPanelTracker(OrderPanelFragment instance, OrderPanelTracker orderPanelTracker) {
        instance.orderPanelTracker = orderPanelTracker;
    }
}
