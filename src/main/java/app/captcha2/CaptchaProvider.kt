/*
 * A suspending token source that CaptchaManager holds weakly and calls on the main dispatcher.
 */
package app.captcha2

interface CaptchaProvider {
    suspend fun requestToken(): String
}
