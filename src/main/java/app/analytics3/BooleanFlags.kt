package app.analytics3

/**
 * A flag as the analytics parameters send it: "1" for true, "0" for false.
 */
fun Boolean.to01(): String = if (this) "1" else "0"
