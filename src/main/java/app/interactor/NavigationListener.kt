/*
 * Callback contract where only onRefresh must be implemented; every other event defaults to doing
 * nothing.
 */
package app.interactor

import android.net.Uri
import com.priravik.priravik.struct.City

interface NavigationListener {
    fun onRefresh()
    fun onDismiss() {}
    fun onError(ex: Exception) {}
    fun onDeepLink(action: String, uri: Uri?) {}
    fun onCitySelected(city: City, supportsAppRating: Boolean) {}
}
