package app.ui2

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import com.priravik.base.R
import timber.log.Timber

/**
 * Plays the app's alert sounds, one at a time: a new sound stops the one playing. The message
 * sound is the app's own; the others are the device's default notification and ringtone.
 * The waiting-driver sound repeats until stopped.
 */
class SoundPlayer(context: Context) {

    enum class SoundType {
        MESSAGE,
        NEW_OFFER,
        DRIVER_WAIT,
    }

    private val context: Context = context.applicationContext

    private var player: MediaPlayer? = null

    /** The sound that is playing now, or null when none is. */
    var currentSoundType: SoundType? = null
        private set

    /**
     * Plays the sound of type, with a short vibration when vibrate is true. Nothing plays while
     * the ringer is silent or on vibrate; the vibration still happens on vibrate.
     */
    @Synchronized
    fun play(type: SoundType, vibrate: Boolean = true) {
        val ringerMode = ContextCompat.getSystemService(context, AudioManager::class.java)?.ringerMode
            ?: AudioManager.RINGER_MODE_NORMAL
        if (vibrate && ringerMode != AudioManager.RINGER_MODE_SILENT) vibrate()
        if (ringerMode != AudioManager.RINGER_MODE_NORMAL) return

        stop()
        try {
            val mediaPlayer = MediaPlayer().also { player = it }
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            mediaPlayer.setDataSource(context, getSoundUri(context, type))
            mediaPlayer.isLooping = type == SoundType.DRIVER_WAIT
            mediaPlayer.setOnCompletionListener { finished -> onFinished(finished) }
            mediaPlayer.prepare()
            mediaPlayer.start()
            player = mediaPlayer
            currentSoundType = type
        } catch (e: Throwable) {
            // A device without the sound (or without audio) just stays quiet.
            Timber.e(e)
            stop()
        }
    }

    /** Stops the sound that is playing, if any. */
    @Synchronized
    fun stop() {
        player?.let {
            runCatching { if (it.isPlaying) it.stop() }
            it.release()
        }
        player = null
        currentSoundType = null
    }

    @Synchronized
    private fun onFinished(finished: MediaPlayer) {
        if (finished === player) stop() else finished.release()
    }

    private fun vibrate() {
        val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) ?: return
        if (!vibrator.hasVibrator()) return
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(VIBRATION_MS)
            }
        }
    }

    companion object {
        private const val VIBRATION_MS = 300L

        /** The address of the sound of type, usable by MediaPlayer and RingtoneManager. */
        @JvmStatic
        fun getSoundUri(context: Context, type: SoundType): Uri = when (type) {
            SoundType.MESSAGE -> Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.packageName)
                .appendPath(context.resources.getResourceTypeName(R.raw.message_new))
                .appendPath(context.resources.getResourceEntryName(R.raw.message_new))
                .build()
            SoundType.NEW_OFFER -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            SoundType.DRIVER_WAIT -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
    }
}
