/*
 * Exception type that carries either no detail or an optional message.
 */
package com.priravik.priravik.feature.profile

class DeleteProfileException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
}
