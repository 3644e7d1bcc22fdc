/*
 * Repeats a sound on a timer from a started service. startSound and stopSound send intents with a
 * startPlay or stopPlay flag and a sound type. onStartCommand stores a new type in the companion's
 * lastSoundType and posts repeatRunnable after a delay. replaySound then plays that type and posts
 * the runnable again, so the sound repeats until stopPlayback clears the type, cancels the pending
 * callback and stops the service. soundManager and debugManager are lateinit and must be assigned
 * before the first command arrives.
 */
package com.priravik.priravik.feature.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import debug.DebugKey
import debug.DebugManager
import app.ui2.SoundPlayer

class PlaySoundService : PlaySoundServiceBase() {

    private var handler: Handler? = null
    private var repeatRunnable: Runnable? = null
    lateinit var soundManager: SoundPlayer
    lateinit var debugManager: DebugManager

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // Handler() uses the looper of the thread running onCreate, which is the main thread for a
        // service, so replays run there.
        handler = Handler()
        repeatRunnable = Runnable {
            replaySound(this)
        }
    }

    override fun onDestroy() {
        if (repeatRunnable != null) {
            handler?.removeCallbacks(repeatRunnable!!)
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val isStartPlay = intent.getBooleanExtra("startPlay", false)
            val isStopPlay = intent.getBooleanExtra("stopPlay", false)
            val soundType = intent.getSerializableExtra("extraSoundType") as? SoundPlayer.SoundType

            // While the current sound is DRIVER_WAIT, every command, starts included, only stops
            // playback.
            if (soundManager.currentSoundType == SoundPlayer.SoundType.DRIVER_WAIT) {
                stopPlayback()
                return Service.START_NOT_STICKY
            }

            if (isStartPlay) {
                if (soundType != null) {
                    // Ждем, если будет такой же запрос
                    if (lastSoundType != soundType) {
                        // Only a changed type restarts the timer; a repeated start with the same
                        // type leaves the pending replay as it is.
                        if (repeatRunnable != null) {
                            handler?.removeCallbacks(repeatRunnable!!)
                        }

                        lastSoundType = soundType

                        if (repeatRunnable != null) {
                            // The delay is in milliseconds: a SoundTimeout of 5 gives 5000, and a
                            // missing value falls back to 10, giving 10000. The first play comes
                            // only after this delay.
                            handler?.postDelayed(repeatRunnable!!, (debugManager.getLong(DebugKey.SoundTimeout)
                                    ?: 10) * 1000)
                        }
                    }
                } else {
                    // A start whose extra is missing or is not a SoundType stops the service.
                    stopPlayback()
                }

            } else if (isStopPlay) {
                if (repeatRunnable != null) {
                    handler?.removeCallbacks(repeatRunnable!!)
                }

                // A stop also halts the sound already playing, not just the pending repeats.
                soundManager.stop()
                stopPlayback()
            } else {
                stopPlayback()
            }
        } else {
            stopPlayback()
        }

        return Service.START_NOT_STICKY
    }

    private fun stopPlayback() {
        lastSoundType = null

        if (repeatRunnable != null) {
            handler?.removeCallbacks(repeatRunnable!!)
        }
        stopSelf()
    }


    companion object Launcher {
        /**
         * Lives in the companion, so it outlives a single service instance and is shared by all of
         * them.
         */
        private var lastSoundType: SoundPlayer.SoundType? = null

        private fun replaySound(service: PlaySoundService?) {
            if (service != null && lastSoundType != null) {
                service.soundManager.play(lastSoundType!!)

                if (service.repeatRunnable != null) {
                    service.handler?.postDelayed(service.repeatRunnable!!, (service.debugManager.getLong(DebugKey.SoundTimeout)
                            ?: 10) * 1000)
                }
            }
        }

        fun startSound(context: Context, sample: SoundPlayer.SoundType) {
            val intent = Intent(context, PlaySoundService::class.java)
            intent.putExtra("startPlay", true)
            intent.putExtra("extraSoundType", sample)
            // startService failures are swallowed, so a call that cannot start the service does
            // nothing.
            runCatching { context.startService(intent) }
        }

        fun stopSound(context: Context) {
            val intent = Intent(context, PlaySoundService::class.java)
            intent.putExtra("stopPlay", true)
            runCatching { context.startService(intent) }
        }
    }
}
