package app.order.flow

import android.content.Intent

/**
 * The host of the side menu (MainActivityV2): handles a menu row by its view id, opens the
 * profile from the menu header, and receives the result of a screen closed for it.
 */
interface ResultListener {
    fun menuItemClick(id: Int)
    fun openProfile()
    fun onResult(resultCode: Int?, resultIntent: Intent?)
}
