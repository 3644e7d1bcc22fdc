/*
 * A single suspending logout operation, implemented by LogoutInteractorImpl.
 */
package app.interactor

interface LogoutInteractor {
    suspend fun logout()
}
