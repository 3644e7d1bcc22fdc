package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Where and how the app opens its websocket (from the login response): the socket [url] and the
 * [token] sent as the CS-Token header.
 */
data class SocketToolkit(
    @SerializedName("Url") var url: String? = null,
    @SerializedName("Token") var token: String? = null,
)
