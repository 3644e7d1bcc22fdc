package app.model

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.buildconfig.BuildConfig
import com.google.gson.Gson
import com.priravik.tools.DeviceInfo
import com.priravik.tools.OpenGL
import com.priravik.tools.device.CpuInfo
import com.priravik.tools.device.HardwareInfo
import com.priravik.tools.device.ScreenInfo
import com.priravik.tools.device.SystemInfo
import json.JsonName
import java.util.Locale

/**
 * Device and app snapshot serialized under the JsonName keys; every field defaults to empty or
 * zero so a missing value never leaves a null.
 */
data class UserMetadata(
  @JsonName("AppVersion") val appVersion: String = "",
  @JsonName("AppVersionCode") val appVersionCode: Int = 0,
  @JsonName("Pack") val packageName: String = "",
  @JsonName("AndroidID") val androidId: String = "",
  @JsonName("SerialNo") val serial: String = "",
  @JsonName("HWManufacturer") val deviceManufacturer: String = "",
  @JsonName("HWBrand") val deviceBrand: String = "",
  @JsonName("HWModel") val deviceModel: String = "",
  @JsonName("HWBoard") val deviceBoard: String = "",
  @JsonName("Type") val screenType: String = "",
  @JsonName("ScreenSize") val screenSize: String = "",
  @JsonName("ScreenResolution") val screenResolution: Int = 0,
  @JsonName("RAM") val totalMemory: Long = 0,
  @JsonName("CPUHardware") val cpuHardware: String = "",
  @JsonName("CPUModel") val cpuModel: String = "",
  @JsonName("ABI") val cpuAbi: String = "",
  @JsonName("OSVersion") val systemVersion: String = "",
  @JsonName("OSVersionName") val systemVersionName: String = "",
  @JsonName("ApiLevel") val systemApiLevel: Int = 0,
  @JsonName("BuildID") val systemBuildId: String = "",
  @JsonName("OSLocale") val systemLocale: String = "",
  @JsonName("OpenGL") val openGlVersion: String = "",
  @JsonName("Notifications") val notifications: String = ""
) {
  companion object {
    /**
     * Builds the snapshot from the given context; values the helpers report as null fall back to
     * "" or 0 here.
     */
    fun create(context: Context): UserMetadata {
      val hardwareInfo = HardwareInfo.create()
      val screenInfo = ScreenInfo.create(context)
      val cpuInfo = CpuInfo.create()
      val systemInfo = SystemInfo.create()
      // JSON of the overall notification state and each channel's importance
      val notifications = runCatching {
        val notificationManager = NotificationManagerCompat.from(context)
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()
        // The overall switch is stored as 1 or 0 under "notificationsAll", next to channel
        // importance values, so readers can tell it apart by key only.
        val channels = mutableMapOf("notificationsAll" to if (areNotificationsEnabled) 1 else 0)
        // Notification channels exist only from API 26 (O); older devices report just the overall
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          notificationManager.notificationChannels.forEach {
            // Keyed by the channel's display name, so two channels with the same name keep only
            // the last importance.
            channels[it.name.toString()] = it.importance
          }
        }
        // Example output: {"notificationsAll":1,"Orders":4}.
        Gson().toJson(channels)
      }.getOrDefault("")
      val buildConfig = BuildConfig.getInstance()
      // Only the language code of the locale is kept, e.g. "en", with English when the locale is
      // null.
      return UserMetadata(
        appVersion = buildConfig.versionName,
        appVersionCode = buildConfig.versionCode,
        packageName = buildConfig.appId,
        androidId = DeviceInfo.getAndroidId(context),
        serial = DeviceInfo.getSerial(context),
        deviceManufacturer = hardwareInfo.manufacturer,
        deviceBrand = hardwareInfo.brand,
        deviceModel = hardwareInfo.model,
        deviceBoard = hardwareInfo.board,
        screenType = screenInfo.type?.toString() ?: "",
        screenSize = screenInfo.size?.toString() ?: "",
        screenResolution = screenInfo.resolution,
        totalMemory = DeviceInfo.getMemoryInfo(context)?.totalMem ?: 0,
        cpuHardware = cpuInfo.hardware ?: "",
        cpuModel = cpuInfo.model ?: "",
        cpuAbi = cpuInfo.abi,
        systemVersion = systemInfo.version,
        systemVersionName = systemInfo.name,
        systemApiLevel = systemInfo.apiLevel,
        systemBuildId = systemInfo.buildId,
        systemLocale = (systemInfo.locale ?: Locale.ENGLISH).language,
        openGlVersion = OpenGL.getOpenGlVersion(context),
        notifications = notifications
      )
    }
  }
}
