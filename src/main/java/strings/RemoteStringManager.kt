package strings

import androidx.annotation.StringRes
import com.priravik.tools.remoteconfig.RemoteConfigManager

/**
 * Texts the server may override through remote config: the value under a string's key replaces
 * the built-in text when it is not empty.
 */
class RemoteStringManager @JvmOverloads constructor(
    private val remoteConfig: RemoteConfigManager = RemoteConfigManager()
) {
    fun hasRemoteString(key: String): Boolean = getRemoteString(key) != null

    fun getRemoteString(key: String): String? =
        runCatching { remoteConfig.getCachedString(key) }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** The fetched value of [key], or [default] when there is none (or the fetch fails). */
    suspend fun awaitRemoteString(key: String, default: String): String =
        runCatching { remoteConfig.getString(key) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: default
}

/** Remote-config keys of string resources: a string's key is its resource name. */
object RemoteStringKeys {
    private val names: Map<Int, String> by lazy {
        runCatching {
            com.priravik.base.R.string::class.java.fields.associate { it.getInt(null) to it.name }
        }.getOrDefault(emptyMap())
    }

    fun keyOf(@StringRes id: Int): String = names[id] ?: "string_$id"
}
