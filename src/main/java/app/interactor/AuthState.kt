/*
 * Models authentication as idle, success holding an optional login response, or failure with an
 * optional error.
 */
package app.interactor

import app.model2.LoginResponse

sealed class AuthState {
    object Idle : AuthState()
    class Success(private val login : LoginResponse?) : AuthState()
    class Failure(val error: Throwable?) : AuthState()
}
