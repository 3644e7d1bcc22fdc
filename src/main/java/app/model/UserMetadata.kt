/*
 * Gathers app build, device, hardware, screen, CPU, OS and notification details into one flat
 * record whose fields Gson writes under the capitalized keys. The companion factory queries each
 * info helper once and builds a JSON string describing the notification state. It then copies the
 * values into the constructor, turning nullable results into empty strings, zero or English so
 * that no field is null.
 */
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
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * The defaults of empty strings and 0 let the record be built with only some fields set, while
 * create supplies every field.
 */
data class UserMetadata(
  @SerializedName("AppVersion") val appVersion: String = "",
  @SerializedName("AppVersionCode") val appVersionCode: Int = 0,
  @SerializedName("Pack") val packageName: String = "",
  @SerializedName("AndroidID") val androidId: String = "",
  @SerializedName("SerialNo") val serial: String = "",
  @SerializedName("HWManufacturer") val deviceManufacturer: String = "",
  @SerializedName("HWBrand") val deviceBrand: String = "",
  @SerializedName("HWModel") val deviceModel: String = "",
  @SerializedName("HWBoard") val deviceBoard: String = "",
  @SerializedName("Type") val screenType: String = "",
  @SerializedName("ScreenSize") val screenSize: String = "",
  @SerializedName("ScreenResolution") val screenResolution: String = "",
  @SerializedName("RAM") val totalMemory: Long = 0,
  @SerializedName("CPUHardware") val cpuHardware: String = "",
  @SerializedName("CPUModel") val cpuModel: String = "",
  @SerializedName("ABI") val cpuAbi: String = "",
  @SerializedName("OSVersion") val systemVersion: String = "",
  @SerializedName("OSVersionName") val systemVersionName: String = "",
  @SerializedName("ApiLevel") val systemApiLevel: Int = 0,
  @SerializedName("BuildID") val systemBuildId: String = "",
  @SerializedName("OSLocale") val systemLocale: String = "",
  @SerializedName("OpenGL") val openGlVersion: String = "",
  @SerializedName("Notifications") val notifications: String = ""
) {
  companion object {
    /**
     * Reads the device state at the moment of the call, so the result is a fresh snapshot and is
     * not cached.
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
        // Starts with the global switch as 1 or 0 under a fixed key. A channel named
        // "notificationsAll", or a second channel with the same name, overwrites the earlier
        // entry.
        val channels = mutableMapOf("notificationsAll" to if (areNotificationsEnabled) 1 else 0)
        // Notification channels exist only from API 26, so older devices report just the global
        // flag, for example {"notificationsAll":1}.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          notificationManager.notificationChannels.forEach {
            // Keyed by the channel's display name and valued by its importance. For example,
            // enabled notifications plus a channel "Orders" at importance 4 give
            // {"notificationsAll":1,"Orders":4}.
            channels[it.name.toString()] = it.importance
          }
        }
        Gson().toJson(channels)
      }.getOrDefault("")
      // Version name, version code and application id come from this build configuration object.
      val buildConfig = BuildConfig.get()
      // Null screen type, screen size, CPU hardware and CPU model become empty strings. Missing
      // memory info becomes 0, and a null locale falls back to English, so the language is "en".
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
