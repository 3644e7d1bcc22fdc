package com.priravik.priravik.exceptions

/**
 * The server answered without the requested data; [errorText] is the server's message to show
 * (null when it gave none).
 */
class DataNotAvailable(private val text: String? = null) : Exception(text) {
    fun errorText(): String? = text
}
