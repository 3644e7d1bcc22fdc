package com.priravik.priravik.feature.main

import android.net.Uri
import android.os.Bundle
import app.model.MenuItem2
import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.api.ApiErrorHandler
import com.priravik.priravik.feature.core.BaseMainPresenter
import ride.util.RideFilters

class MainPresenterImpl : BaseMainPresenter {

    private suspend fun handleNavigation1(view: MainView, arguments: Bundle) {
        view.openTripsTab()
        // -1 is the sentinel for an absent ride id; state is restored only when a real id was
        // passed.
        if (arguments.getLong("ride_id", -1L) != -1L) {
            withView(view) { restoreState(arguments) }
        }
    }

    private suspend fun handleDeepLinkAction8(view: MainView, uri: Uri) {
        // An unknown or missing id leaves the current tab unchanged.
        uri.getQueryParameter("id")?.let {
            when(it){
                "order" -> view.openOrderTab()
                "trips" -> view.openTripsTab()
                "favorites" -> view.openFavoritesTab()
                "menu" -> view.openMenuTab()
            }
        }
    }

    private suspend fun handleDeepLinkAction7(view: MainView) {
        view.finishActivity()
    }

    private suspend fun handleDeepLinkAction6(view: MainView, data: Uri) {
        view.openPromoTab(data)
    }

    private suspend fun handleDeepLinkAction4(view: MainView, action: String, data: Uri) {
        // The deep link is handled only through the callback given to openOrderTab.
        view.openOrderTab { deepLinkHandler.deepLink(action, data) }
    }

    private suspend fun handleDeepLinkAction3(view: MainView, action: String, data: Uri) {
        view.openOrderTab { deepLinkHandler.deepLink(action, data) }
    }

    private suspend fun handleDeepLinkAction2(view: MainView, action: String, data: Uri) {
        view.openOrderTab { deepLinkHandler.deepLink(action, data) }
    }

    private suspend fun notifyCountActiveTrips(view: MainView, trips: List<MenuItem2>) {
        view.setBadgeCount(RideFilters.countActiveRides(trips))
    }

    // Logs the user out on a 401 response when the cached setting enables it
    private inner class ErrorHandler : ApiErrorHandler {
        override suspend fun handleResult(
            action: ApiAction,
            params: Map<String, String>,
            code: Int?,
            response: Any?,
            error: Throwable?
        ): Boolean {
            // The handler returns true on every path; only a 401 with the cached setting equal to
            // "1" triggers logout, any other value, or a missing setting, skips it.
            if (prefs.getCachedString("enable401ErrorHandling") != "1") return true
            // A null code means no HTTP status came back, so there is nothing to match against
            // 401.
            val code = code ?: return true
            if (code != 401) return true
            logoutInteractor.logout()
            // Logout runs before the message is shown, so the view reports an already completed
            // logout.
            withView(view) {
                showUnathorizedMessage()
            }
            return true
        }
    }

}
