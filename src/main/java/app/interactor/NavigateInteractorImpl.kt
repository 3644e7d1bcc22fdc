package app.interactor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.priravik.priravik.feature.main.MainActivityV2
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands parameters to a screen by its name ("LOGIN", "MAIN"): openScreen leaves them for the
 * screen and brings the main screen to the front (the screens above it close), which reads them
 * with getScreenParams when it takes the intent and drops them with removeScreenParams once handled.
 */
class NavigateInteractorImpl(private val context: Context) : ScreenNavigator {
    private val screenParams = ConcurrentHashMap<String, Bundle>()

    override fun openScreen(screen: String, params: Bundle?) {
        putScreenParams(screen, params)
        if (screen == "MAIN") {
            context.startActivity(Intent(context, MainActivityV2::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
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
