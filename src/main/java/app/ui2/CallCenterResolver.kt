package app.ui2

import com.priravik.tools.remoteconfig.RemoteConfigManager

/**
 * Picks the call center phone for a situation: the number the remote config holds for the
 * region wins; otherwise the default phone (from the login response) is used.
 */
object CallCenterResolver {

    /** Returns the phone to call, or null when neither source has one. */
    fun resolve(remoteConfigManager: RemoteConfigManager, defaultPhone: String?, reason: CallCenterReason): String? {
        val configured = runCatching { remoteConfigManager.getCachedString(reason.remoteConfigKey) }.getOrNull()
        return configured?.takeIf { it.isNotBlank() } ?: defaultPhone?.takeIf { it.isNotBlank() }
    }
}
