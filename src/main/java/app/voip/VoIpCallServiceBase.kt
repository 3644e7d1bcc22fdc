/*
 * Base for a started service that binds to VoIpService and handles the device side of a call:
 * audio routing, Bluetooth SCO, proximity sensing and wake locks. onCreate registers a Bluetooth
 * and SCO receiver, then binds. When registering the callback from getCallListener does not throw,
 * onCallStarted runs on the main looper. It takes the CPU wake lock, listens to the proximity
 * sensor and schedules a 40-second state check. Subclasses drive the call phases through
 * runAnsweredAction, runRejectedAction and runEndedAction, which share audioManager, the scoActive
 * flag and the two wake locks. onDestroy undoes the receiver, the sensor listener, pending handler
 * tasks, the CPU lock and the binding.
 */
package app.voip

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import com.priravik.voiplib.VoIpService
import timber.log.Timber
import voip.AudioComponents
import voip.CallStates
import voip.stateOf
import voip.VoIpServiceConnection

abstract class VoIpCallServiceBase: Service(), SensorEventListener {
    /** The callback registered with the bound VoIP service. */
    abstract fun getCallListener(): IVoIpCallback

    /** Stops ringing and other alerts; runs when the service is destroyed. */
    protected open fun stopAlerts() {
    }

    /** The call of the bound VoIP service (null while unbound). */
    protected inner class CallHolder {
        /**
         * Read on each access, so it follows the connection's current binding rather than a value
         * captured when the holder was built.
         */
        val call: IVoIpService?
            get() = serviceConnection.getBoundService()
    }

    protected val callHolder = CallHolder()

    /** Whether the call screen is in front; the call screen reports it. */
    var isActivityVisible = false
        private set

    /**
     * The setter of isActivityVisible is private, so this is the only way to change it from
     * outside the class.
     */
    fun setActivityVisible(visible: Boolean) {
        isActivityVisible = visible
    }

    /** True once the call is over (disconnected or failed, or no service bound). */
    fun isCallEnded(): Boolean {
        val state = callHolder.call.stateOf()
        return state == CallStates.DISCONNECTED || state == CallStates.ERROR
    }

    /** True when a Bluetooth headset is connected, so the audio can be routed to it. */
    fun isBluetoothAvailable(): Boolean = runCatching {
        // Any exception thrown by the adapter queries is caught by runCatching and turned into
        // false.
        val adapter = bluetoothAdapter
        adapter != null && adapter.isEnabled &&
            adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
    }.getOrDefault(false)

    /**
     * Runs on the main looper: onCallStarted, the SCO delay and the timeout check all run there,
     * and onDestroy clears every pending task with one call.
     */
    protected val handler by lazy { Handler(Looper.getMainLooper()) }
    protected val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * A null binding or a lost connection stops this service.
     */
    protected val serviceConnection = object : VoIpServiceConnection() {
        override fun onNullBinding(name: ComponentName?) {
            stopSelf()
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            super.onServiceConnected(name, binder)

            Timber.tag("VoIP").d("CallService - bound to master service...")

            // If registerCallback throws, onCallStarted never runs, so the proximity sensor and the
            // connection timeout are never started.
            var success = true
            try {
                getBoundService()?.registerCallback(getCallListener())
            } catch (t: Throwable) {
                success = false
            }

            if (success) {
                // Posted rather than called directly, so onCallStarted and any subclass override
                // run as a separate main-looper task after this callback returns.
                handler.post { onCallStarted() }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            super.onServiceDisconnected(name)
            stopSelf()
        }
    }


    /**
     * Falls back to the fixed text when no peer name arrived. Because it is lazy, the value is
     * fixed at first read, and a later onStartCommand cannot change it.
     */
    private val displayName by lazy {
        peerName ?: "TAXI"
    }

    private var peerName: String? = null

    var near = false
        private set

    var scoActive: Boolean = false
        private set


    /**
     * Acts only on a change, so repeated calls with the same value do not start or stop SCO twice.
     * scoActive records what was last requested; the receiver reports the actual SCO audio state
     * separately.
     */
    private fun setScoEnabled(on: Boolean) {
        if (on != scoActive) {
            scoActive = on


            if (scoActive) {
                audioManager.startBluetoothSco()
            } else {
                audioManager.stopBluetoothSco()
            }
        }
    }


    //Service lifecycle
    //------------------------------------------------------------------------------
    open fun onCallStarted() {
        Timber.tag("VoIP").d("CallServiceBase - INIT")
        startProximitySensor()
        // 40 * 1000 ms: forty seconds after start, checkConnectionTimeout looks at the call state
        // once. onDestroy removes this task if the service ends first.
        handler.postDelayed({ checkConnectionTimeout() }, 40 * 1000)
    }

    /**
     * PARTIAL keeps the CPU running with the screen off. ON_AFTER_RELEASE resets the user-activity
     * timer when the lock is released.
     */
    private val cpuWakeLock by lazy { (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
            "com.example:sip-call"
    )}
    /**
     * Turns the screen off while the sensor reports something near. It is not reference counted,
     * so one release frees it however often it was acquired. It is null when no PowerManager is
     * returned.
     */
    private val proximityWakeLock by lazy {
        val manager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        manager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "com.example:sip-proximity")?.apply {
            setReferenceCounted(false)
        }
    }

    private fun startProximitySensor() {
        try {
            // The CPU lock is reference counted by default. The isHeld check keeps its count at
            // one, so the single release in runEndedAction frees it.
            if (!cpuWakeLock.isHeld) {
                cpuWakeLock.acquire()
            }
            // Registration routes readings to onSensorChanged. An exception here, including one
            // from the wake lock, is swallowed, and the call goes on without proximity handling.
            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
        }
    }

    /**
     * A null adapter is treated as no Bluetooth, and runAnsweredAction then sets
     * MODE_IN_COMMUNICATION directly.
     */
    private val bluetoothAdapter = try { BluetoothAdapter.getDefaultAdapter() } catch (t: Throwable) { null }
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                    // A missing extra reads as -999. That value is not STATE_CONNECTED, so it
                    // takes the not-connected branch below.
                    val iCurrent = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -999)
                    val iOld = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", -999)

                    Timber.tag("VoIP").d("BT-CONNECTION: $iOld -> $iCurrent")

                    if (BluetoothProfile.STATE_CONNECTED == iCurrent) {
                        // Bluetooth connected
                        if (serviceConnection.getBoundService().stateOf() == 6) {
                            // SCO is started only when the bound call's state equals 6, after a
                            // 700 ms delay. The delay is posted on the handler, so onDestroy
                            // cancels it if the service ends first.
                            handler.postDelayed({ setScoEnabled(true) }, 700)
                        }
                    } else {
                        // Bluetooth not connected
                        scoActive = false
                        try {
                            // Errors from the bound service are ignored, so onReceive never throws
                            // from here.
                            serviceConnection.getBoundService()?.release()
                        } catch (t: Throwable) { }
                    }
                }
                AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                    val iCurrent = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -999)
                    val iOld = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -999)

                    Timber.tag("VoIP").d("BT-AUDIO $iOld -> $iCurrent")

                    when (iCurrent) {
                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            if (!audioManager.isBluetoothScoOn) {
                                audioManager.isBluetoothScoOn = true
                            }
                            // With a headset, the mode is set here once SCO audio is up;
                            // runAnsweredAction sets it directly only when no headset is connected.
                            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                            try {
                                serviceConnection.getBoundService()?.release()
                            } catch (t: Throwable) { }
                        }
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                            try {
                                serviceConnection.getBoundService()?.release()
                            } catch (t: Throwable) { }
                        }
                    }


                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Timber.tag("VoIP").d("CallServiceBase - CREATE")
        // Registered before binding, so Bluetooth events are handled from the moment the call can
        // start.
        registerReceiver(bluetoothReceiver, IntentFilter().apply {
            addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        })


        val serviceIntent = Intent(this, VoIpService::class.java)
        // BIND_AUTO_CREATE creates VoIpService if it is not running. The result arrives later in
        // serviceConnection.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }


    override fun onStartCommand(incomingIntent: Intent?, flags: Int, startId: Int): Int {
        // Only intents carrying the peer-name extra update peerName; a null intent or any other
        // intent keeps the earlier value. START_NOT_STICKY means the system does not recreate the
        // service after its process is killed.
        val intent = incomingIntent?.takeIf { it.hasExtra("EXTRA_SIP_PEER_NAME") }
        intent?.let { peerName = it.getStringExtra("EXTRA_SIP_PEER_NAME") }
        return Service.START_NOT_STICKY
    }

    /**
     * Returns null, so clients cannot bind to this service; it is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // stopAlerts runs before the connection is unbound and pending tasks are removed.
        stopAlerts()
        handler.removeCallbacksAndMessages(null)
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        // Checked first because releasing a reference-counted lock that is not held throws, and
        // runEndedAction may already have released it.
        if (cpuWakeLock.isHeld) {
            cpuWakeLock.release()
        }
        unbindService(serviceConnection)
        // Wrapped because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (t: Throwable) {

        }
        Timber.tag("VoIP").d("VoIpCallServiceBase - ON DESTROY")
        super.onDestroy()
    }


    protected fun registerBus() {
        // Registers with the AudioComponents singleton; runEndedAction performs the matching
        // unregister.
        AudioComponents.get().register(this)
    }


    //Sensor
    //------------------------------------------------------------------------------
    override fun onSensorChanged(event: SensorEvent?) {
        // With a wired headset, SCO or the speaker in use, near is forced to false and the reading
        // is ignored.
        if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothScoOn || audioManager.isSpeakerphoneOn) {
            near = false
            return
        }

        val n = if (event != null) {
            val value = event.values[0]
            // Near means a reading below both the sensor's maximum range and 3. For example,
            // maximumRange 5 gives a threshold of 3, so 0 is near and 5 is far; maximumRange 1
            // gives a threshold of 1, so 0 is near and 1 is far.
            value < Math.min(event.sensor?.maximumRange ?: Float.MAX_VALUE, 3f)
        } else {
            false
        }

        if (n != near) {
            near = n
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }


    //Res Controller
    //------------------------------------------------------------------------------
    /** The call ended: audio routing, wake locks and the foreground state are released and the service stops. */
    protected fun runEndedAction() {
        // SCO is stopped only when the adapter is enabled. MODE_NORMAL then replaces the
        // communication mode set by runAnsweredAction or by the receiver.
        if (bluetoothAdapter?.isEnabled == true) {
            val manager = audioManager
            try {
                manager.stopBluetoothSco()
            } catch (t: Throwable) { }
        }

        audioManager.mode = AudioManager.MODE_NORMAL
        AudioComponents.get().unregister(this)

        // Both locks are released only if held, so calling this twice does not throw.
        proximityWakeLock?.let { lock ->
            try {
                if (lock.isHeld) {
                    lock.release()
                }
            } catch (t: Throwable) { }
        }
        cpuWakeLock?.let { lock ->
            try {
                if (lock.isHeld) {
                    lock.release()
                }
            } catch (t: Throwable) { }
        }


        // stopForeground(true) also removes the notification. stopSelf then leads to onDestroy,
        // which skips the CPU lock because it is already released.
        stopForeground(true)
        stopSelf()
    }

    /**
     * The call's audio is up (the VoIP service's media broadcast, onDisconnected): the service joins the audio components,
     * which runEndedAction leaves.
     */
    protected fun runRejectedAction() = registerBus()

    /** The call was answered: audio goes to the headset or into communication mode, and the proximity lock is held. */
    protected fun runAnsweredAction() {
        val adapter = bluetoothAdapter
        if (adapter != null && adapter.isEnabled) {
            val isHeadsedConnected =
                BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            // A false isHeadsedConnected also stops SCO if an earlier call had started it.
            setScoEnabled(isHeadsedConnected)
            if (!isHeadsedConnected) {
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            }
        } else {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }

        // Acquired on answer so the screen goes off near the ear; runEndedAction releases it.
        proximityWakeLock?.let { lock ->
            try {
                if (!lock.isHeld) {
                    lock.acquire()
                }
            } catch (t: Throwable) {

            }
        }
    }


    private fun checkConnectionTimeout() {
        // Runs forty seconds after onCallStarted. The bound call is paused only when its state
        // equals 5, and if pause throws, the service stops itself.
        if (serviceConnection.getBoundService().stateOf() == 5) {
            try {
                serviceConnection.getBoundService()?.pause()
            } catch (t: Throwable) {
                stopSelf()
            }
        }
    }

    companion object
}
