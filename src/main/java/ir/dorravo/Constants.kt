package ir.dorravo

// The SDK platform name is fixed to "android" in this build
fun isNativeSDK(): Boolean = "android" == "android"

/**
 * Both sides are the same literal, so this is always false and isNativeSDK always true.
 */
fun notNativeSDK(): Boolean = ("android" == "android").not()
