/*
 * Supplies build-time configuration to the app by reading string resources on every property
 * access, and registers itself as the global BuildConfig as soon as it is constructed. Version
 * name and code can be replaced at runtime through debug flags in the DebugManager. The other
 * values come straight from resources or from the Labeled label.
 */
package app.buildconfig

import android.content.Context
import com.priravik.base.R
import debug.DebugKey
import debug.DebugManager
import labels.Labeled

class AppBuildConfig(
    private val context: Context,
    private val platformUtils: Labeled,
    private val debugManager: DebugManager,
) : BuildConfig {
    /**
     * Constructing an instance replaces any BuildConfig set up before, so BuildConfig.get()
     * returns the most recently created one.
     */
    init {
        BuildConfig.setup(this)
    }

    override val platformName: String
        get() = platformUtils.label

    /**
     * A resource value that does not parse as a Long yields 0.
     */
    override val configTimestamp: Long
        get() = context.getString(R.string.module_config_timestamp)
            .toLongOrNull() ?: 0

    override val configSource: String
        get() = context.getString(R.string.module_config_source)

    override val isDebugMode: Boolean
        get() = false

    override val versionName: String
        get() {
            var versionName = context.getString(R.string.module_config_version_name)
            // Comparing with true treats a missing flag as disabled, and an empty override string
            // keeps the resource value.
            if (debugManager.get(DebugKey.VersionNameOverrideEnabled) == true) {
                debugManager.get(DebugKey.VersionNameOverride)?.let {
                    if (it.isNotEmpty())
                        versionName = it
                }
            }
            return versionName
        }

    override val appId: String
        get() = context.getString(R.string.module_config_app_id)

    override val recaptchaKey: String
        get() = context.getString(R.string.module_config_recaptcha_key)

    override val recaptchaDomain: String
        get() = context.getString(R.string.module_config_recaptcha_domain)

    override val deeplinkScheme: String
        get() = context.getString(R.string.module_config_deeplink_scheme)

    override val flavor: String
        get() = context.getString(R.string.module_config_flavor)

    override val versionCode: Int
        get() {
            var versionCode = context.getString(R.string.module_config_version_code)
                .toIntOrNull() ?: 0
            // The override is used only if it parses as an Int, so an override of "abc" keeps the
            // resource value, or 0 when that is not a number either.
            if (debugManager.get(DebugKey.VersionCodeOverrideEnabled) == true) {
                debugManager.get(DebugKey.VersionCodeOverride)?.let {
                    if (it.isNotEmpty()) it.toIntOrNull()?.let { versionCode = it }
                }
            }
            return versionCode
        }

    override val servers: List<String>
        get() = context.getString(R.string.module_config_servers).split(",").toMutableList()

    /**
     * This is not in the BuildConfig interface, so it can only be read through this type.
     */
    val flurryKey: String
        get() = context.getString(R.string.module_config_flurry_key)
    override val appsFlyerKey: String
        get() = context.getString(R.string.module_config_appsflyer_key)
}
