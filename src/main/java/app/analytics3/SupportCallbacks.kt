/*
 * Declares the support events that SupportAnalytics turns into analytics records.
 */
package app.analytics3

interface SupportCallbacks {

    fun onLogin()
    fun onSupportAdded(key: String)
}
