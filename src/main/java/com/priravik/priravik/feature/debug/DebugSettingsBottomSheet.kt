/*
 * Presents a debug connection form as a bottom sheet: a server switch and URL, a request delay and
 * socket, HTTP cache and ping switches. newInstance packs the starting values into arguments, and
 * onViewCreated restores them into the views. Apply reads the views back and hands them to a
 * DebugSettingsCallback, and Cancel only notifies it. The URL field and the ping switch are usable
 * only while the change-server switch is on. The URL field's end icon opens a popup of servers
 * parsed from a cached remote config JSON list.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.PopupMenu
import app.ui.binding.LayoutDebugConnectionBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.priravik.base.R
import com.priravik.tools.remoteconfig.RemoteConfigManager
import javax.inject.Inject
import com.google.gson.reflect.TypeToken

class DebugSettingsBottomSheet : RemoteConfigFragmentHiltBase() {

    /**
     * Assigned in onCreateView, so every handler below relies on the view already existing.
     */
    private lateinit var binding: LayoutDebugConnectionBinding
    /**
     * Held only in this field and not in the arguments, so a system-recreated instance has no
     * callback until setCallback is called again.
     */
    private var callback: DebugSettingsCallback? = null
    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager
    private var devServerPopupMenu: PopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutDebugConnectionBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keys that newInstance skipped for null inputs read back as false or 0 here.
        arguments?.run {
            binding.run {
                changeServerSwitch.isChecked = getBoolean(ARG_CHANGE_SERVER, false)
                updateServerUrlEnabled(changeServerSwitch.isChecked)
                serverUrlInput.setText(getString(ARG_SERVER_URL, ""))
                // A delay of 0 or less sets null text and leaves the field empty; 250 shows "250".
                requestDelayInput.setText(getLong(ARG_REQUEST_DELAY, 0L).takeIf { it > 0L }?.toString())
                disableSocketSwitch.isChecked = getBoolean(ARG_DISABLE_SOCKET, false)
                disableHttpCacheSwitch.isChecked = getBoolean(ARG_DISABLE_HTTP_CACHE, false)
                enablePingSwitch.isChecked = getBoolean(ARG_ENABLE_PING_FOR_DEV_HOSTS, false)
                // Runs after the ping switch is restored, so with change-server off a stored true
                // ping value is forced back to unchecked.
                updateServerFieldsEnabled(changeServerSwitch.isChecked)
            }
        }

        binding.run {
            // Listeners are attached after prefilling, so the programmatic isChecked above does
            // not fire them, which is why the update calls were made explicitly.
            changeServerSwitch.setOnCheckedChangeListener(this@DebugSettingsBottomSheet::onChangeServerChecked)
            serverUrlLayout.setEndIconOnClickListener(this@DebugSettingsBottomSheet::onServerListClick)
            debugButtons.cancelButton.setOnClickListener(this@DebugSettingsBottomSheet::onCancelClick)
            debugButtons.applyButton.setOnClickListener(this@DebugSettingsBottomSheet::onApplyClick)
        }

    }

    private fun onApplyClick(v: View?) {
        // Without a callback the tap is ignored and the sheet stays open.
        val callback = callback ?: return
        // The URL is sent even when the switch is off; delay text that is empty or not a whole
        // number makes toLong throw, which becomes null.
        callback.onApply(
            this,
            binding.changeServerSwitch.isChecked,
            binding.serverUrlInput.text.toString(),
            runCatching { binding.requestDelayInput.text.toString().toLong() }.getOrNull(),
            binding.disableSocketSwitch.isChecked,
            binding.disableHttpCacheSwitch.isChecked,
            binding.enablePingSwitch.isChecked,
        )
    }

    private fun onChangeServerChecked(buttonView: CompoundButton, isChecked: Boolean) {
        updateServerUrlEnabled(isChecked)
        updateServerFieldsEnabled(isChecked)
    }

    private fun onServerListClick(view: View) {
        // Any exception while reading or parsing, or a null parse result, ends here with no popup;
        // null and empty entries are dropped.
        val servers = runCatching {
            val json = remoteConfigManager.getCachedString("devServerList")
            val devServerListType = DevServerListTypeToken().type
            Gson().fromJson<List<String>>(json, devServerListType)
        }.getOrNull()?.filterNot { it.isNullOrEmpty() } ?: return
        val popup = PopupMenu(binding.serverUrlInput.context, binding.serverUrlInput)
        devServerPopupMenu = popup
        // Each item id is its index in the filtered list, so the click handler can look up the
        // text by id.
        servers.forEachIndexed { index, server ->
            popup.menu.add(Menu.NONE, index, Menu.NONE, server)
        }
        popup.setOnMenuItemClickListener { item ->
            binding.serverUrlInput.setText(servers[item.itemId])
            // Moves the cursor to the end of the inserted URL.
            binding.serverUrlInput.setSelection(binding.serverUrlInput.text?.length ?: 0)
            false
        }
        popup.show()
    }

    private fun onCancelClick(view: View?) {
        callback?.onCancel(this)
    }

    private fun updateServerFieldsEnabled(enabled: Boolean) {
        // Clearing the ping switch when disabled keeps a greyed-out switch from reporting true on
        // Apply.
        if (enabled.not()) {
            binding.enablePingSwitch.isChecked = false
        }
        binding.pingLabel.alpha = if (enabled) 1.0f else 0.6f
        binding.enablePingSwitch.isEnabled = enabled
    }

    /**
     * Hides the list icon along with disabling the field, so no server can be picked while
     * change-server is off.
     */
    private fun updateServerUrlEnabled(enabled: Boolean) {
        binding.serverUrlLayout.isEndIconVisible = enabled
        binding.serverUrlInput.isEnabled = enabled
        binding.serverUrlInput.alpha = if (enabled) 1.0f else 0.6f
    }

    fun setCallback(callback: DebugSettingsCallback?) {
        this.callback = callback
    }

    /**
     * Subclassing captures List<String> as a runtime type for Gson, which erasure would otherwise
     * lose.
     */
    private class DevServerListTypeToken: TypeToken<List<String>>()

    interface DebugSettingsCallback {

        fun onApply(
            dialog: BottomSheetDialogFragment,
            changeServer: Boolean, serverUrl: String?,
            requestDelay: Long?,
            disableSocket: Boolean?,
            disableHttpCache: Boolean?,
            enablePingForDevHosts: Boolean?,
        )

        fun onCancel(dialog: BottomSheetDialogFragment)
    }

    companion object {
        /**
         * Bundle keys shared by newInstance when writing and onViewCreated when reading.
         */
        private const val ARG_CHANGE_SERVER = "extraChangeServer"
        private const val ARG_SERVER_URL = "extraServerUrl"
        private const val ARG_REQUEST_DELAY = "extraRequestDelay"
        private const val ARG_DISABLE_SOCKET = "extraDisableSocket"
        private const val ARG_DISABLE_HTTP_CACHE = "extraDisableHttpCache"
        private const val ARG_ENABLE_PING_FOR_DEV_HOSTS = "extraEnablePingForDevHosts"

        fun newInstance(
            changeServer: Boolean,
            serverUrl: String?,
            requestDelay: Long?,
            disableSocket: Boolean?,
            disableHttpCache: Boolean?,
            enablePingForDevHosts: Boolean?,
            callback: DebugSettingsCallback?
        ) : DebugSettingsBottomSheet {
            return DebugSettingsBottomSheet().apply {
                setCallback(callback)
                arguments = Bundle().apply {
                    putBoolean(ARG_CHANGE_SERVER, changeServer)
                    // Stored even when null; getString with a default returns "" for both a
                    // missing key and a null value.
                    putString(ARG_SERVER_URL, serverUrl)
                    // Nullable values are stored only when present, so onViewCreated falls back to
                    // its defaults for the rest.
                    if (requestDelay != null) putLong(ARG_REQUEST_DELAY, requestDelay)
                    if (disableSocket != null) putBoolean(ARG_DISABLE_SOCKET, disableSocket)
                    if (disableHttpCache != null) putBoolean(ARG_DISABLE_HTTP_CACHE, disableHttpCache)
                    if (enablePingForDevHosts != null) putBoolean(ARG_ENABLE_PING_FOR_DEV_HOSTS, enablePingForDevHosts)
                }
            }
        }
    }
}
