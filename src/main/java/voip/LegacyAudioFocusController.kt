/*
 * Requests and abandons audio focus with the older AudioManager calls, which take a stream type
 * instead of a request object. No state is kept, because both focus requests pass a null listener.
 * Release abandons focus for that same null listener, then resets speakerphone, microphone mute,
 * Bluetooth SCO and mode. A null context makes each method do nothing, and exceptions are logged
 * under the VoIP tag.
 */
package voip

import android.content.Context
import android.media.AudioManager
import timber.log.Timber

class LegacyAudioFocusController : AudioFocusController {

    @Suppress("DEPRECATION")
    override fun requestVoiceFocus(context: Context?) {
        context?.let { c ->
            runCatching {
                val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.requestAudioFocus(
                    null,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }.onFailure { Timber.tag("VoIP").e(it) }
        }
    }

    @Suppress("DEPRECATION")
    override fun requestRingFocus(context: Context?) {
        context?.let { c ->
            runCatching {
                val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.requestAudioFocus(
                    null,
                    AudioManager.STREAM_RING,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }.onFailure { Timber.tag("VoIP").e(it) }
        }
    }

    @Suppress("DEPRECATION")
    override fun releaseFocus(context: Context?) {
        context?.let { c ->
            runCatching {
                val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Passes null to match the null listener used when requesting, since this older
                // API ties focus to the listener.
                audioManager.abandonAudioFocus(null)

                // Сбрасываем аудио-настройки
                audioManager.isSpeakerphoneOn = false
                audioManager.isMicrophoneMute = false
                audioManager.isBluetoothScoOn = false
                audioManager.mode = AudioManager.MODE_NORMAL
            }.onFailure { Timber.tag("VoIP").e(it) }
        }
    }
}
