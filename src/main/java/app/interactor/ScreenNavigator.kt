/*
 * Opens screens by string key and keeps an optional Bundle of parameters per screen key.
 */
package app.interactor

import android.os.Bundle

interface ScreenNavigator {

	fun openScreen(screen: String, params: Bundle?)
	fun getScreenParams(screen: String): Bundle?
	fun putScreenParams(screen: String, params: Bundle?)
	fun removeScreenParams(screen: String)

}
