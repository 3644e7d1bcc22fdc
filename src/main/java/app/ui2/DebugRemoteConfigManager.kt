package app.ui2

import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugKey
import debug.DebugManager

/**
 * The remote config as the app reads it: a value redefined in the debug menu (the remote config
 * fields) wins over the fetched one. In debug mode every update goes to the server.
 */
class DebugRemoteConfigManager(
    private val debugManager: DebugManager,
) : RemoteConfigManager(debugManager.getBoolean(DebugKey.DEBUG_VISIBLE) == true) {

    override fun getCachedString(key: String): String =
        debugManager.get(DebugKey.RemoteConfigFields)
            ?.firstOrNull { it.name == key }
            ?.value
            ?: super.getCachedString(key)
}
