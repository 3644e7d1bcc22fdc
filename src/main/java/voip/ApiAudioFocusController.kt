/*
 * Requests and releases audio focus through AudioFocusRequest objects, for either the voice call
 * stream or the ringing stream. Each request method builds a request, stores it in focusRequest
 * and passes it to AudioManager. releaseFocus needs that same stored object to abandon focus, then
 * clears it and resets speakerphone, microphone mute, Bluetooth SCO and mode. A null context makes
 * every method do nothing, and exceptions are logged under the VoIP tag instead of being thrown.
 */
package voip

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import timber.log.Timber

class ApiAudioFocusController : AudioFocusController {

    /**
     * Replaced by each request call and cleared on release, so only the latest request can be
     * abandoned.
     */
    private var focusRequest: AudioFocusRequest? = null

    override fun requestVoiceFocus(context: Context?) {
        context?.let { c ->
            runCatching {
                val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(AudioAttributes.Builder()
                                                    .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                                                    .build())
                        .build()
                // Stored before requestAudioFocus runs, so a later release can still abandon it if
                // that call throws.
                focusRequest = request
                audioManager.requestAudioFocus(request)
            }.onFailure { Timber.tag("VoIP").e(it) }
        }
    }

    override fun requestRingFocus(context: Context?) {
        context?.let { c ->
            runCatching {
                val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(AudioAttributes.Builder()
                                                    .setLegacyStreamType(AudioManager.STREAM_RING)
                                                    .build())
                        .build()
                focusRequest = request
                audioManager.requestAudioFocus(request)
            }.onFailure { Timber.tag("VoIP").e(it) }
        }
    }

    override fun releaseFocus(context: Context?) {
        context?.let { c ->
            runCatching {
                val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Focus is abandoned only when a request is stored; otherwise only the settings
                // below are reset.
                focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
                focusRequest = null

                // Сбрасываем аудио-настройки
                audioManager.isSpeakerphoneOn = false
                audioManager.isMicrophoneMute = false
                audioManager.isBluetoothScoOn = false
                @Suppress("DEPRECATION")
                audioManager.mode = AudioManager.MODE_NORMAL
            }.onFailure { Timber.tag("VoIP").e(it) }
        }
    }
}
