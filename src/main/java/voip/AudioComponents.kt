package voip

import android.os.Build

object AudioComponents {

    /**
     * API 26 and above get ApiAudioFocusController. The choice is made once, on first access.
     */
    val platform: AudioFocusController by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ApiAudioFocusController() else LegacyAudioFocusController()
    }

    val generator by lazy {
        MediaSessionController()
    }

}
