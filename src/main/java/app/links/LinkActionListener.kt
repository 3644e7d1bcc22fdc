/*
 * Callbacks for a links list, covering row selection, refresh and item clicks, on top of the main
 * navigation callbacks.
 */
package app.links

import com.priravik.priravik.feature.main.MainNavigationListener
import com.priravik.priravik.struct.LinkItem

interface LinkActionListener : MainNavigationListener {

    fun onRowSelected(pos: Int)

    fun onRefresh()

    fun onLinkItemClick(item: LinkItem)
}
