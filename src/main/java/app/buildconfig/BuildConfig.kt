/*
 * Declares the app's build configuration and keeps one process-wide instance in the companion,
 * which each call to setup overwrites.
 */
package app.buildconfig

interface BuildConfig {
    companion object BuildConfigHolder {
        /**
         * Because this is lateinit, reading it before any setup throws
         * UninitializedPropertyAccessException.
         */
        lateinit var buildConfiguration: BuildConfig
            private set

        fun setup(config: BuildConfig) {
            buildConfiguration = config
        }

        /**
         * The configuration set up last; throws like buildConfiguration when none was set up.
         */
        @JvmStatic
        fun get(): BuildConfig = buildConfiguration
    }

    val versionName: String
    val versionCode: Int
    val platformName: String
    val appId: String
    val recaptchaKey: String
    val recaptchaDomain: String
    val deeplinkScheme: String
    val isDebugMode: Boolean
    val flavor: String
    val configTimestamp: Long
    val configSource: String
    val servers: List<String>

    val appsFlyerKey: String
}
