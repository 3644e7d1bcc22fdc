package app.interactor

import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands parameters to a screen by its name ("LOGIN", "MAIN"): openScreen leaves them for the
 * screen, which reads them with getScreenParams when it starts and drops them with
 * removeScreenParams once handled.
 */
class NavigateInteractorImpl : ScreenNavigator {
    private val screenParams = ConcurrentHashMap<String, Bundle>()

    override fun openScreen(screen: String, params: Bundle?) {
        putScreenParams(screen, params)
    }

    override fun getScreenParams(screen: String): Bundle? = screenParams[screen]

    /** A null bundle clears what was left for the screen. */
    override fun putScreenParams(screen: String, params: Bundle?) {
        if (params == null) screenParams.remove(screen) else screenParams[screen] = params
    }

    override fun removeScreenParams(screen: String) {
        screenParams.remove(screen)
    }
}
