package debug

/** One debug setting to store: the key and its new value (null clears it). */
class PreferenceEntry(val key: DebugKey<*>, val value: Any?)
