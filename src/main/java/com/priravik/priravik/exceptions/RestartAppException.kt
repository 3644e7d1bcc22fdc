package com.priravik.priravik.exceptions

/**
 * Raised when the session can no longer go on and the app must start again from its launcher
 * (base activities and fragments restart the app when they receive it).
 */
class RestartAppException(message: String? = null) : Exception(message)
