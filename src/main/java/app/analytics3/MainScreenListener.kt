/*
 * Callback contract for the main screen: city-dialog answers, menu and tab clicks, driver and
 * login links, and opening and closing. MainScreenAnalytics expects markTabSkip to come before the
 * tabSelected it should affect.
 */
package app.analytics3

import android.content.Context
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.User

interface MainScreenListener {
    fun openDriverLink(context: Context?, ad: LinkItem)
    fun onCityOk(user: User?, suggestedCity: Int?, listenerId: Int)
    fun mainBack()
    fun closeOk()
    fun close()
    fun menuItemClick(buttonId: Int)
    fun noCity()
    fun selectCity(user: User?, city: City, selectPoint: Boolean)
    fun onCityOther(user: User?, suggestedCity: Int?, listenerId: Int)
    fun phoneClick()
    fun onCityNo(user: User?, suggestedCity: Int?, listenerId: Int)
    fun markTabSkip(tabId: Int)
    fun tabSelected(tabId: Int)
    fun onCityNotSure(user: User?, suggestedCity: Int?, listenerId: Int)
    fun mainScreenOpen()
    fun loginClick(source: String)
}
