/*
 * Logs banner shows and clicks with their header text and the call menu opening; menu clicks
 * produce an event only for one item id.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.base.R

class MenuAnalytics(private val analytics: AnalyticsSink): BannerTracker {

    override fun onBannerShown(data: String) {
        analytics.logEventParam("bBannerNotification", "header", data)
    }

    override fun onWriteBannerShown(data: String) {
        analytics.logEventParam("wBannerNotification", "header", data)
    }

    override fun onMenuItemClick(itemId: Int) {
        // Any other item id is ignored and logs nothing.
        if (itemId == R.id.shared_inter) {
            analytics.logEvent("bGDriveMenuBtn")
        }
    }

    override fun onCallMenuOpen() {
        analytics.logEvent("bCallMenu")
    }
}
