/*
 * An HTTP failure that keeps the status code so callers can branch on it.
 */
package com.priravik.priravik.exceptions

import io.ktor.http.HttpStatusCode

/**
 * The action is used only to build the message.
 */
class BadResponseException(private val action: String, val statusCode: HttpStatusCode) :
    IllegalStateException("Request - $action. Received bad status code: $statusCode. Expected status code < 300.")
