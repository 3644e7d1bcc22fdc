/*
 * Callbacks for an intro being opened and for its button being clicked.
 */
package app.analytics3

import android.content.Intent

interface IntroListener {
    fun onIntroOpened(intent: Intent?)
    fun onIntroButtonClicked(intent: Intent?)
}
