/*
 * Static setters for ConfirmDriverActivity. setConfirmDependency stores an OrderExitListener in
 * the analytics field, and setConfirmPresenter stores the view model factory. Each one simply
 * assigns.
 */
package com.priravik.priravik.feature.confirm_driver;

import app.analytics3.OrderExitListener;

public final class ConfirmDriverActivityInjections {

    public static void setConfirmDependency(ConfirmDriverActivity activity, OrderExitListener analytics) {
        activity.analytics = analytics;
    }

    public static void setConfirmPresenter(ConfirmDriverActivity activity, ConfirmDriverViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
