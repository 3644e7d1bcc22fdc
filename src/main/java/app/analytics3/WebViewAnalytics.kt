/*
 * Declares the single callback for a web view screen being opened.
 */
package app.analytics3

interface WebViewAnalytics {

    fun onWebViewOpened()

}
