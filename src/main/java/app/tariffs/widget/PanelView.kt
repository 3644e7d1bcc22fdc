/*
 * A panel's display: progress, a status text flagged as error or not, and its root View.
 */
package app.tariffs.widget

import android.view.View

interface PanelView {
    fun showProgress()
    fun showStatus(text: String?, isError: Boolean)
    fun getRootView(): View
}
