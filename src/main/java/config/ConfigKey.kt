package config

/** Values of the app configuration read by key (durations in milliseconds). */
enum class ConfigKey(val key: String, val defaultValue: Any?) {
    SnackbarDuration("snackbar_duration", 4000L),
    BrariTixHintDuration("braritix_hint_duration", 5000L)
}
