/*
 * An authentication failure, carrying the user and the server's login response.
 */
package com.priravik.priravik.exceptions

import com.priravik.priravik.struct.User
import app.model2.LoginResponse

/**
 * The exception message is the login response's message, so it is null when no response is given.
 */
open class AuthException(
    val user: User? = null,
    val loginResponse: LoginResponse? = null
) : Exception(loginResponse?.message)
