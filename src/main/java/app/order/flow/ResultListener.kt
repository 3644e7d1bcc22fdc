package app.order.flow

import android.content.Intent
import com.priravik.priravik.struct.City
import states.MainScreenState

/**
 * The main screen as its fragments reach it through (activity as? ResultListener)
 * (MainActivityV2): menu rows by view id, the profile from the menu header, results of screens
 * closed for it, login, the detected city, the toolbar, location, the order state, reloading, and
 * opening, repeating or finishing a trip.
 */
interface ResultListener {
    fun menuItemClick(id: Int)
    fun openProfile()
    fun onResult(resultCode: Int?, resultIntent: Intent?)
    fun showLogin(screen: String)
    fun onCityDetected(city: City, search: Boolean)
    fun getToolbarHeight(): Int
    fun requestLocation()
    fun onOrderState(state: MainScreenState?)
    fun reloadData()
    fun openTrip(orderId: Long)
    fun showError(e: Throwable?)
    fun setToolbarVisible(networkAvailable: Boolean)
    fun setToolbarContentAlpha(progress: Float)
    fun onOrderRepeat(orderId: Long, fillAddress: Boolean)
    fun onOrderFinished(orderId: Long)
}
