package com.priravik.tools

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings

/** Device facts sent with the user metadata and used for low battery / volume alerts. */
object DeviceInfo {

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getSerial(context: Context): String =
        runCatching { if (Build.VERSION.SDK_INT >= 26) Build.getSerial() else @Suppress("DEPRECATION") Build.SERIAL }
            .getOrNull() ?: ""

    /** The IMEI cannot be read by ordinary apps on current Android; an empty string is sent. */
    @JvmStatic
    fun getImei(context: Context): String = ""

    @JvmStatic
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? = runCatching {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
    }.getOrNull()

    /** Battery charge in percent (0..100); 100 when unknown. */
    @JvmStatic
    fun getBatteryLevel(context: Context): Int {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 100
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) 100 else level * 100 / scale
    }

    /** Ring volume in percent of its maximum; 100 when unknown. */
    @JvmStatic
    fun getVolumeLevel(context: Context): Int {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return 100
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_RING)
        return if (max <= 0) 100 else audio.getStreamVolume(AudioManager.STREAM_RING) * 100 / max
    }

    /** Reads a system property (android.os.SystemProperties); empty when absent or unreadable. */
    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getSystemProperty(name: String): String = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, name) as String?
    }.getOrNull() ?: ""
}
