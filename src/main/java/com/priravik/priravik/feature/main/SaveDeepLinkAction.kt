/*
 * Suspending action that waits for the presenter's order feature for certain deep-link hosts, then
 * opens the order tab and stores the deep link as pending.
 */
package com.priravik.priravik.feature.main

import android.content.Intent
import android.net.Uri
import app.model.OrderDeeplink

/**
 * Открывает вкладку "Заказ" и сохраняет deep link заказа.
 */
internal class SaveDeepLinkAction(val uri: Uri?, val presenter: MainPresenterImpl,
                                  val intent: Intent?) {

    suspend fun MainView.invoke() {

        val host = uri?.host
        if(host == "link.rides.example" || host == "gmm1" || host == "order") {

            // Suspends until the order feature is ready; other hosts or a null uri skip this wait.
            presenter.awaitOrderFeature()
        }

        openOrderTab()

        // Stored only after the tab opens, with uri and intent possibly null.
        presenter.orderDeeplinkRepository
                .setDeeplink(OrderDeeplink(uri, intent, OrderDeeplink.DeeplinkState.DeeplinkPendingState))
    }

}
