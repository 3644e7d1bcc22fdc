/*
 * Declares callbacks for a language change and for region and language clicks.
 */
package app.analytics3

interface LanguageAnalytics {

    fun onLanguageChanged()

    fun onRegionClick()

    fun onLanguageClick()
}
