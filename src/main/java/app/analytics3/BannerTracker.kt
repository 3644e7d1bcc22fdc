/*
 * Declares banner and menu callbacks, which MenuAnalytics turns into analytics events.
 */
package app.analytics3

interface BannerTracker {
    fun onBannerShown(data: String)
    fun onWriteBannerShown(data: String)
    fun onMenuItemClick(itemId: Int)
    fun onCallMenuOpen()
}
