/*
 * Shows a debug menu of fourteen settings groups, each carrying a count of how many overrides in
 * the injected DebugManager differ from their defaults. Tapping an item is dispatched by its
 * numeric id to an open method. That method reads the current values with debugManager.get, seeds
 * a bottom sheet with them, and on confirm writes them back through debugManager.update with
 * DebugAction objects. Every sheet except the identification one gets a detach callback that calls
 * notifyDataSetChanged, so the menu rebinds once the sheet is gone. All sheets share a single
 * fragment tag, and applying connection settings also clears the hosts repository and closes the
 * web socket.
 */
package com.priravik.priravik.feature.debug

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.feature.debugmanager.api.DebugField
import com.priravik.priravik.api.SocketApi
import com.priravik.priravik.feature.camera.CameraFacing
import com.priravik.priravik.feature.camera.OrientationMode
import com.priravik.priravik.feature.camera.TakePhotoActivity
import com.priravik.priravik.feature.debug.DebugMenuAdapter.Item as DebugMenuItem
import app.ui.binding.ActivityDebugBinding
import debug.DebugAction
import debug.DebugKey
import debug.DebugManager
import api.hosts.HostsRepository
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.data.LocalDataSource
import app.ui.misc.ToastUtils

/**
 * The activity owns no debug state of its own. Every value shown or counted is read fresh from
 * debugManager at the moment it is needed, so counts and sheets always start from what is stored.
 */
class DebugActivity : DebugActivityHiltBase() {

    /**
     * Assigned in onCreate and used afterwards by every detach callback to reach the menu adapter;
     * touching it before onCreate throws because it is lateinit.
     */
    private lateinit var binding: ActivityDebugBinding

    /**
     * Source and sink for every debug setting on this screen; the open methods read it with get
     * and the sheet callbacks write it with update.
     */
    @Inject
    lateinit var debugManager: DebugManager

    @Inject
    lateinit var localDataSource: LocalDataSource

    /**
     * Cleared after connection settings are applied, together with the socket being closed.
     */
    @Inject
    lateinit var hostManager: HostsRepository

    @Inject
    lateinit var webSocketService: SocketApi

    /**
     * Shared by every sheet, so at most one tag is in use; a lookup by this tag finds whichever
     * sheet was shown most recently.
     */
    private val itemDialogTag = "itemDialogTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before any injected field is touched, because field injection for the activity
        // has to have run first.
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.statusBarColor = Color.BLACK

        binding.back.setOnClickListener { onBackPressed() }

        // Adds a vertical divider between menu rows; it is added once here, since onCreate runs
        // once per activity instance.
        binding.menu.addItemDecoration(DividerItemDecoration(binding.menu.context, DividerItemDecoration.VERTICAL))
        // The first argument of each item is the id that the click listener switches on. Adding an
        // entry needs a matching branch there, or the tap does nothing. The last argument is a
        // lambda giving the count for that row. Rows with a constant 0 (local data, logging,
        // identification, camera) never show a count.
        val items = arrayListOf(
            DebugMenuItem(
                0,
                R.drawable.ic_debug_server,
                "Соединение",
                "URL сервиса, искусственные задержки, отключение сокетов",
                { getConnectionChangesCount() }),
            DebugMenuItem(
                1,
                R.drawable.ic_debug_spoof,
                "Подмена полей в сетевых запросах",
                "Login, Settings, Другие методы",
                { getRequestFieldsChangesCount() }),
            DebugMenuItem(
                2,
                R.drawable.ic_debug_user,
                "Подмена данных пользователя",
                "MCC, UDID, Телефон, Auth Key",
                { getUserDataChangesCount() }),
            DebugMenuItem(
                3,
                R.drawable.ic_debug_device_info,
                "Подмена данных приложения",
                "Version Name, Version Code",
                { getAppDataChangesCount() }),
            DebugMenuItem(
                4,
                R.drawable.ic_debug_edit,
                "Редактирование локальных данных",
                "База данных, SharedPreferences",
                { 0 }),
            DebugMenuItem(5, R.drawable.ic_debug_map, "Карта", "URL-ы загрузки тайлов и стилей", { getMapChangesCount() }),
            DebugMenuItem(
                6,
                R.drawable.ic_debug_geo,
                "Местоположение",
                "Произвольная геолокация, искусственные задержки",
                { getLocationChangesCount() }),
            DebugMenuItem(7, R.drawable.ic_debug_logging, "Логирование", "Сетевые запросы, аналитика", { 0 }),
            DebugMenuItem(8, R.drawable.ic_debug_cache, "Кэш", "Тайлы, изображения, мемкэш", { getCacheChangesCount() }),
            DebugMenuItem(
                9,
                R.drawable.ic_debug_account,
                "Идентификационные данные",
                "Push токен, UDID, Firebase Installations, Advertising ID, User Agent",
                { 0 }),
            DebugMenuItem(
                10,
                R.drawable.ic_debug_palette,
                "Внешний вид",
                "Настройки видимых пользователю элементов",
                { getAppearanceChangesCount() }),
            DebugMenuItem(
                11,
                R.drawable.ic_debug_firebase_remote_config,
                "Firebase Remote Config",
                "Просмотр и редактирование значений",
                { getRemoteConfigChangesCount() }),
            DebugMenuItem(
                12,
                R.drawable.ic_phone_callback,
                "VoIP",
                "Отключение VoIP",
                { getVoipChangesCount() }),
            DebugMenuItem(
                13,
                R.drawable.ic_take_photo,
                "Фото",
                "Открыть экран камеры",
                { 0 }),
        )

        // The when has no else branch, so an item whose id is not listed is silently ignored.
        val itemClickListener: DebugMenuAdapter.ItemClickListener = object :DebugMenuAdapter.ItemClickListener {
            override fun onItemClick(item: DebugMenuItem) {
                when (item.id) {
                    0 -> openConnectionDialog()
                    1 -> openRequestFieldsDialog()
                    2 -> openUserDataDialog()
                    3 -> openAppDataDialog()
                    4 -> openLocalDataDialog()
                    5 -> openMapDialog()
                    6 -> openLocationDialog()
                    7 -> openLoggingDialog()
                    8 -> openCacheDialog()
                    9 -> openIdentificationDataDialog()
                    10 -> openAppearanceDialog()
                    11 -> openRemoteConfigDialog()
                    12 -> openVoipDialog()
                    13 -> openCamera()
                }
            }
        }
        // The adapter receives the list and listener once; later changes show up only through the
        // notifyDataSetChanged calls in the detach callbacks.
        binding.menu.adapter = DebugMenuAdapter(items, itemClickListener)
    }

    /**
     * Public, unlike most open methods, but it follows the same read, show, write-on-confirm and
     * refresh-on-detach pattern.
     */
    fun openVoipDialog() {
        // A missing value counts as enabled: null != true is true, so with nothing stored the
        // sheet opens with VoIP on.
        val voIpDisabled = debugManager.get(DebugKey.VoipDisabled)
        VoIpSheet.newInstance(voIpDisabled != true, object : VoIpSheet.VoIpSheetListener {
            override fun onCloseRequested(dialog: BottomSheetDialogFragment) {
                dialog.dismiss()
            }

            override fun onVoIpConfirmed(dialog: BottomSheetDialogFragment, isVoIpEnabled: Boolean) {
                // The sheet answers with the switch state (enabled), storage keeps "disabled".
                debugManager.update(DebugAction.SetVoipDisabled(!isVoIpEnabled))
                dialog.dismiss()
            }
        }).apply {
            // Runs when the sheet detaches, whether it was confirmed or cancelled, so the VoIP
            // count is recomputed after either outcome.
            setOnDetachCallback {
                binding.menu.adapter?.notifyDataSetChanged()
            }
        }.show(supportFragmentManager, itemDialogTag)
    }

    private fun getRemoteConfigChangesCount(): Int {
        // Gives 1 for any non-empty list regardless of its size, and 0 for null or an empty list.
        return if (debugManager.get(DebugKey.RemoteConfigFields)?.isNotEmpty() == true) 1 else 0
    }

    /**
     * Result ranges from 0 to 3. With nothing stored, spoofing (null) adds 0, delay (null != 0L)
     * adds 1 and caching (null != true) adds 1, giving 2.
     */
    private fun getLocationChangesCount(): Int {
        var result = 0
        if (debugManager.get(DebugKey.LocationSpoofingEnabled) == true) result++
        // незаданная задержка тоже считается изменением
        if (debugManager.get(DebugKey.LocationDelay) != 0L) result++
        if (debugManager.get(DebugKey.LocationCachingEnabled) != true) result++
        return result
    }

    /**
     * Result ranges from 0 to 6. The zoom and tile size values use -1 for "not set", and a stored
     * null also differs from -1, so it is counted as well. Blank URLs count as unset.
     */
    private fun getMapChangesCount(): Int {
        var result = 0
        if (!debugManager.get(DebugKey.TileUrl).isNullOrBlank()) result++
        if (debugManager.get(DebugKey.MinZoom) != -1) result++
        if (debugManager.get(DebugKey.MaxZoom) != -1) result++
        if (debugManager.get(DebugKey.MaxRenderingZoom) != -1) result++
        if (debugManager.get(DebugKey.TileSize) != -1) result++
        if (!debugManager.get(DebugKey.StyleUrl).isNullOrBlank()) result++
        return result
    }

    /**
     * Only the enabled flags are counted; a stored version name or code with its flag off adds
     * nothing.
     */
    private fun getAppDataChangesCount(): Int {
        var result = 0
        if (debugManager.get(DebugKey.VersionNameEnabled) == true) result++
        if (debugManager.get(DebugKey.VersionCodeEnabled) == true) result++
        return result
    }

    /**
     * Flags default to false when absent, while the name and code values are passed through as
     * stored, possibly null.
     */
    private fun openAppDataDialog() {
        val debugSheet = VersionEditSheet.newInstance(
            debugManager.get(DebugKey.VersionNameEnabled) ?: false,
            debugManager.get(DebugKey.VersionName),
            debugManager.get(DebugKey.VersionCodeEnabled) ?: false,
            debugManager.get(DebugKey.VersionCode),
            object : VersionEditSheet.VersionEditListener {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                override fun onConfirm(
                    dialog: BottomSheetDialogFragment,
                    versionNameEnabled: Boolean,
                    versionName: String?,
                    versionCodeEnabled: Boolean,
                    versionCode: String?
                ) {
                    // Name and code are written together with their flags, in two separate
                    // updates, on every confirm even if nothing changed.
                    debugManager.update(DebugAction.SetVersionName(versionNameEnabled, versionName))
                    debugManager.update(DebugAction.SetVersionCode(versionCodeEnabled, versionCode ))
                    dialog.dismiss()
                }
            })
        debugSheet.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        debugSheet.show(supportFragmentManager, itemDialogTag)
    }

    /**
     * Despite the menu label, this opens DebugServerSheet with only a close callback; no
     * DebugManager write happens here, and this row's count is fixed at 0.
     */
    private fun openLocalDataDialog() {
        DebugServerSheet.newInstance(object : DebugServerSheet.DebugServerListener {
            override fun onCloseRequested(sheet: BottomSheetDialogFragment) {
                sheet.dismiss()
            }
        }).apply {
            setOnDetachCallback {
                binding.menu.adapter?.notifyDataSetChanged()
            }
        }.show(supportFragmentManager, itemDialogTag)
    }

    private fun openCacheDialog() {
        val listener = object : CacheClearSheet.CacheSheetListener {
            override fun onCloseRequested(dialog: BottomSheetDialogFragment) {
                dialog.dismiss()
            }

            // Unlike VoIP, no inversion is applied here; the boolean goes straight into
            // SetCacheDisabled.
            override fun onMemoryCacheChanged(dialog: BottomSheetDialogFragment, isMemoryCacheDisabled: Boolean) {
                // The sheet's switch is "disable memory cache", stored as is.
                debugManager.update(DebugAction.SetCacheDisabled(isMemoryCacheDisabled))
                dialog.dismiss()
            }

            // The two clears run one after the other inside a GlobalScope coroutine, which is not
            // tied to this activity and keeps running if it finishes. The sheet is not dismissed
            // by this callback.
            override fun onCacheCleared() {
                GlobalScope.launch {
                    localDataSource.clearPushMessages()
                    localDataSource.clearUnread()
                }
            }
        }

        val disableCache = debugManager.get(DebugKey.CacheDisabled)
        // A missing CacheDisabled value opens the sheet with the memory cache treated as enabled.
        val sheet = CacheClearSheet.newInstance(listener, disableCache ?: false)
        sheet.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        sheet.show(supportFragmentManager, itemDialogTag)
    }

    private fun openConnectionDialog() {
        // The delay is shown only when positive: a stored 0 or null becomes null, while 1500 stays
        // 1500. Socket and HTTP cache are passed as "disable" flags, so a stored null reads as
        // enabled and the sheet gets false.
        val sheet = DebugSettingsBottomSheet.newInstance(
            debugManager.get(DebugKey.ChangeServer) ?: false,
            debugManager.get(DebugKey.ServerUrl),
            (debugManager.get(DebugKey.RequestDelay))?.takeIf { it > 0 },
            !(debugManager.get(DebugKey.SocketEnabled) ?: true),
            !(debugManager.get(DebugKey.HttpCacheEnabled) ?: true),
            debugManager.get(DebugKey.PingForDevHostsEnabled) ?: false,
            object : DebugSettingsBottomSheet.DebugSettingsCallback {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                // The inversions here default differently from the ones used when opening. A null
                // disableSocket becomes !(true), so SetSocketEnabled(false), and the same holds
                // for disableHttpCache. A null delay is stored as 0L, and a null ping flag as
                // false.
                override fun onApply(
                    dialog: BottomSheetDialogFragment,
                    changeServer: Boolean,
                    serverUrl: String?,
                    requestDelay: Long?,
                    disableSocket: Boolean?,
                    disableHttpCache: Boolean?,
                    enablePingForDevHosts: Boolean?
                ) {
                    // применяем параметры
                    debugManager.update(DebugAction.SetServerUrl(serverUrl, changeServer))
                    // 0L is the value getConnectionChangesCount treats as "no delay"; any other
                    // stored value, including null, adds one to the count.
                    debugManager.update(DebugAction.SetRequestDelay(requestDelay ?: 0L))
                    debugManager.update(DebugAction.SetSocketEnabled(!(disableSocket ?: true)))
                    debugManager.update(DebugAction.SetHttpCacheEnabled(!(disableHttpCache ?: true)))
                    debugManager.update(DebugAction.SetPingForDevHostsEnabled(enablePingForDevHosts ?: false))

                    // Both calls come after all five updates, so anything reconnecting as a result
                    // already sees the new server URL, delay and socket settings.
                    hostManager.clear()
                    webSocketService.closeWebSocketConnection()

                    // Dismissal comes last, so the detach refresh runs after the new values are
                    // stored.
                    dialog.dismiss()
                }
            }
        )
        sheet.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        sheet.show(supportFragmentManager, itemDialogTag)
    }

    /**
     * 1 only when CacheDisabled is exactly true; null and false both give 0.
     */
    private fun getCacheChangesCount(): Int {
        return if (debugManager.get(DebugKey.CacheDisabled) == true) 1 else 0
    }

    /**
     * Each of the four user fields is passed as an enabled flag, defaulting to false, plus its
     * stored value, which may be null.
     */
    private fun openUserDataDialog() {
        DebugEditFieldsSheet
            .newInstance(
                debugManager.get(DebugKey.MccEnabled) ?: false,
                debugManager.get(DebugKey.Mcc),
                debugManager.get(DebugKey.UdidEnabled) ?: false,
                debugManager.get(DebugKey.Udid),
                debugManager.get(DebugKey.PhoneEnabled) ?: false,
                debugManager.get(DebugKey.Phone),
                debugManager.get(DebugKey.AuthKeyEnabled) ?: false,
                debugManager.get(DebugKey.AuthKey),
                object :DebugEditFieldsSheet.EditFieldsListener {
                    override fun onCancel(dialog: BottomSheetDialogFragment) {
                        dialog.dismiss()
                    }

                    override fun onConfirm(
                        dialog: BottomSheetDialogFragment,
                        mccEnabled: Boolean,
                        mcc: String?,
                        udidEnabled: Boolean,
                        udid: String?,
                        phoneEnabled: Boolean,
                        phone: String?,
                        authKeyEnabled: Boolean,
                        authKey: String?
                    ) {
                        // Four separate updates are made on each confirm, one per field, each
                        // carrying both the flag and the value.
                        debugManager.update(DebugAction.SetMcc(mccEnabled, mcc))
                        debugManager.update(DebugAction.SetUdid(udidEnabled, udid))
                        debugManager.update(DebugAction.SetPhone(phoneEnabled, phone))
                        debugManager.update(DebugAction.SetAuthKey(authKeyEnabled, authKey))
                        dialog.dismiss()
                    }
                })
            .apply {
                setOnDetachCallback {
                    binding.menu.adapter?.notifyDataSetChanged()
                }
            }
            .show(supportFragmentManager, itemDialogTag)
    }

    private fun openAppearanceDialog() {
        // Both durations keep null as "not overridden"; the sheet receives them unchanged, and the
        // counter treats any non-null value as a change.
        val snackDuration: Long? = debugManager.get(DebugKey.SnackDuration)
        val refreshPeriodSeconds: Long? = debugManager.get(DebugKey.RefreshPeriodSeconds)
        val disableSplashScreenPermission: Boolean? = debugManager.get(DebugKey.DisableSplashScreenPermission)

        val snackSettingsDialog = SnackSettingsDialog.newInstance(
            snackDuration,
            refreshPeriodSeconds,
            disableSplashScreenPermission ?: false,
            object :SnackSettingsDialog.Listener {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                override fun onApply(
                    dialog: BottomSheetDialogFragment,
                    snackDuration: Long?,
                    refreshPeriodSeconds: Long?,
                    disableSplashScreenPermission: Boolean?
                ) {
                    debugManager.update(DebugAction.SetSnackDuration(snackDuration))
                    debugManager.update(DebugAction.SetRefreshPeriodSeconds(refreshPeriodSeconds))
                    // A null from the sheet is stored as false, which the counter does not count.
                    debugManager.update(DebugAction.SetDisableSplashScreenPermission(disableSplashScreenPermission ?: false))
                    dialog.dismiss()
                }
            })
        snackSettingsDialog.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        snackSettingsDialog.show(supportFragmentManager, itemDialogTag)
    }

    /**
     * Result ranges from 0 to 3. Setting either duration to any value, even one equal to a
     * default, adds 1.
     */
    private fun getAppearanceChangesCount(): Int {
        var result = 0
        if (debugManager.get(DebugKey.RefreshPeriodSeconds) != null) result++
        if (debugManager.get(DebugKey.SnackDuration) != null) result++
        if (debugManager.get(DebugKey.DisableSplashScreenPermission) == true) result++
        return result
    }

    private fun openRequestFieldsDialog() {
        // The three stored lists are passed as they are, possibly null.
        val debugFieldsBottomSheet = DebugFieldsBottomSheet.newInstance(
            debugManager.get(DebugKey.LoginFields),
            debugManager.get(DebugKey.SettingsFields),
            debugManager.get(DebugKey.OtherFields),
            object : DebugFieldsBottomSheet.DebugFieldsCallback{
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                override fun onApply(
                    dialog: BottomSheetDialogFragment,
                    loginFields: List<DebugField>?,
                    settingsFields: List<DebugField>?,
                    otherFields: List<DebugField>?
                ) {
                    // Lists may be null; the counter treats null and empty the same, so saving an
                    // empty list clears the count for that group.
                    debugManager.update(DebugAction.SetLoginFields(loginFields))
                    debugManager.update(DebugAction.SetSettingsFields(settingsFields))
                    debugManager.update(DebugAction.SetOtherFields(otherFields))
                    dialog.dismiss()
                }
            })
        debugFieldsBottomSheet.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        debugFieldsBottomSheet.show(supportFragmentManager, itemDialogTag)
    }

    /**
     * One point per non-empty group, not per field, so the result ranges from 0 to 3.
     */
    private fun getRequestFieldsChangesCount(): Int {
        var result = 0
        if (debugManager.get(DebugKey.LoginFields)?.isNotEmpty() == true) result++
        if (debugManager.get(DebugKey.SettingsFields)?.isNotEmpty() == true) result++
        if (debugManager.get(DebugKey.OtherFields)?.isNotEmpty() == true) result++
        return result
    }

    private fun openRemoteConfigDialog() {
        DebugFieldDialog.create(debugManager.get(DebugKey.RemoteConfigFields),
            object : DebugFieldDialog.EditorCallback {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                // The callback gives a non-null list; saving an empty one brings
                // getRemoteConfigChangesCount back to 0.
                override fun onSave(dialog: BottomSheetDialogFragment, remoteConfigFields: List<DebugField>) {
                    debugManager.update(DebugAction.SetRemoteConfigFields(remoteConfigFields))
                    dialog.dismiss()
                }
            }
        ).apply {
            setOnDetachCallback {
                binding.menu.adapter?.notifyDataSetChanged()
            }
        }.show(supportFragmentManager, itemDialogTag)
    }

    /**
     * No detach callback is registered, so closing this sheet does not rebind the menu; its row
     * count is a constant 0 anyway.
     */
    private fun openIdentificationDataDialog() {
        DebugInfoSheet.newInstance().show(supportFragmentManager, itemDialogTag)
    }

    /**
     * Only the four enabled flags are counted, so the result ranges from 0 to 4.
     */
    private fun getUserDataChangesCount(): Int {
        var result = 0
        if (debugManager.get(DebugKey.MccEnabled) == true) result++
        if (debugManager.get(DebugKey.UdidEnabled) == true) result++
        if (debugManager.get(DebugKey.PhoneEnabled) == true) result++
        if (debugManager.get(DebugKey.AuthKeyEnabled) == true) result++
        return result
    }

    private fun openCamera() {
        // Opens the camera screen allowing any orientation with the back camera, passing this
        // activity as the context.
        TakePhotoActivity.start(OrientationMode.ALLOW_ANY, CameraFacing.BACK, this)
    }
    
    /**
     * Result ranges from 0 to 5. With nothing stored, ChangeServer and ping add 0, while delay,
     * socket and HTTP cache each add 1, giving 3.
     */
    private fun getConnectionChangesCount(): Int {
        var result = 0
        if (debugManager.get(DebugKey.ChangeServer) == true) result++
        // незаданные значения тоже считаются изменением
        if (debugManager.get(DebugKey.RequestDelay) != 0L) result++
        if (debugManager.get(DebugKey.SocketEnabled) != true) result++
        if (debugManager.get(DebugKey.HttpCacheEnabled) != true) result++
        if (debugManager.get(DebugKey.PingForDevHostsEnabled) == true) result++
        return result
    }

    private fun openLocationDialog() {
        // With no stored location, both latitude and longitude below are null.
        val location = debugManager.get(DebugKey.SpoofedLocation)
        val latitude: Double? = location?.latitude
        val longitude: Double? = location?.longitude

        val spoofLocation: Boolean? = debugManager.get(DebugKey.LocationSpoofingEnabled)
        val locationDelay = debugManager.get(DebugKey.LocationDelay)
        val locationCachingEnabled = debugManager.get(DebugKey.LocationCachingEnabled)

        // The delay is passed only when positive, and caching is inverted into a "disable" flag: a
        // stored null means enabled, so false is passed.
        val sheet = LocationDebugBottomSheet.newInstance(
            latitude, longitude,
            spoofLocation ?: false, (locationDelay)?.takeIf { it > 0 }, !(locationCachingEnabled ?: true),
            object : LocationDebugBottomSheet.Callback {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                override fun onConfirm(
                    dialog: BottomSheetDialogFragment,
                    latitude: Double?,
                    longitude: Double?,
                    locationActive: Boolean,
                    locationDelay: Long?,
                    disableLocationCaching: Boolean?
                ) {
                    // A Location is built only when both coordinates are present; if either one is
                    // missing, no location is stored.
                    val result = if (latitude != null && longitude != null) {
                        Location("").apply {
                            setLatitude(latitude)
                            setLongitude(longitude)
                        }
                    } else {
                        null
                    }
                    // Spoofing is stored as on only when a location was built and the switch is
                    // active. Active with latitude null gives SetSpoofedLocation(false, null).
                    debugManager.update(DebugAction.SetSpoofedLocation(result != null && locationActive, result))
                    debugManager.update(DebugAction.SetLocationDelay(locationDelay ?: 0L))
                    // Here a null disable flag becomes caching enabled (true), which
                    // getLocationChangesCount does not count.
                    debugManager.update(DebugAction.SetLocationCachingEnabled(!(disableLocationCaching ?: false)))
                    dialog.dismiss()
                }
            })
        sheet.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        sheet.show(supportFragmentManager, itemDialogTag)
    }

    private fun openLoggingDialog() {
        // Absent logging flags are shown as off; the sheet hands back non-null booleans, which are
        // stored as they are.
        val networkLoggingEnabled: Boolean? = debugManager.get(DebugKey.NetworkLoggingEnabled)
        val analyticsLoggingEnabled: Boolean? = debugManager.get(DebugKey.AnalyticsLoggingEnabled)

        val dialog = LogSettingsDialog.newInstance(
            networkLoggingEnabled ?: false,
            analyticsLoggingEnabled ?: false,
            object : LogSettingsDialog.Listener {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                override fun onApply(
                    dialog: BottomSheetDialogFragment,
                    networkLoggingEnabled: Boolean,
                    analyticsLoggingEnabled: Boolean
                ) {
                    debugManager.update(DebugAction.SetNetworkLoggingEnabled(networkLoggingEnabled))
                    debugManager.update(DebugAction.SetAnalyticsLoggingEnabled(analyticsLoggingEnabled))
                    dialog.dismiss()
                }
            })
        dialog.setOnDetachCallback {
            binding.menu.adapter?.notifyDataSetChanged()
        }
        dialog.show(supportFragmentManager, itemDialogTag)
    }

    /**
     * Public counterpart of the other counters, giving 1 only when VoipDisabled is exactly true.
     */
    fun getVoipChangesCount(): Int {
        return if (debugManager.get(DebugKey.VoipDisabled) == true) {
            1
        } else {
            0
        }
    }

    private fun openMapDialog() {
        // All six map values are passed as stored, including nulls and the -1 "unset" markers
        // checked by getMapChangesCount.
        TileSourceSettingsDialog.newInstance(
            debugManager.get(DebugKey.TileUrl),
            debugManager.get(DebugKey.MinZoom),
            debugManager.get(DebugKey.MaxZoom),
            debugManager.get(DebugKey.MaxRenderingZoom),
            debugManager.get(DebugKey.TileSize),
            debugManager.get(DebugKey.StyleUrl),
            object : TileSourceSettingsDialog.Listener
            {
                override fun onCancel(dialog: BottomSheetDialogFragment) {
                    dialog.dismiss()
                }

                override fun onApply(
                    dialog: BottomSheetDialogFragment,
                    tileUrl: String?,
                    minZoom: Int?,
                    maxZoom: Int?,
                    maxRenderingZoom: Int?,
                    tileSize: Int?,
                    styleUrl: String?
                ) {
                    // The check has to come before SetStyleUrl is written, because afterwards the
                    // stored value would equal styleUrl and the warning could never appear. The
                    // toast says the app must be restarted for map styles to apply; it also fires
                    // when clearing a URL, since null differs from any stored value.
                    if (debugManager.get(DebugKey.StyleUrl) != styleUrl) {
                        ToastUtils.showText(this@DebugActivity, "Для применения стилей карты требуется перезапуск приложения!", true)
                    }

                    debugManager.update(DebugAction.SetTileUrl(tileUrl))
                    // The three zoom levels go through a single action, so they are always written
                    // together.
                    debugManager.update(DebugAction.SetZoomLevels(minZoom, maxZoom, maxRenderingZoom))
                    debugManager.update(DebugAction.SetTileSize(tileSize))
                    debugManager.update(DebugAction.SetStyleUrl(styleUrl))
                    dialog.dismiss()
                }
            }
        )
            .apply { setOnDetachCallback { binding.menu.adapter?.notifyDataSetChanged() } }
            .show(supportFragmentManager, itemDialogTag)

    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
         * stacking another one.
         */
        fun start(context: Context) {
            val debugIntent = Intent(context, DebugActivity::class.java)
            debugIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(debugIntent)
        }
    }
}
