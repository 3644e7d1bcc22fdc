/*
 * Declares the callbacks for the code-entry login step: restore, code entry and resend, ready,
 * failed and blocked results, operator call, unable-to-login choices, and the expected code id.
 */
package app.analytics3

import android.os.Bundle
import com.priravik.priravik.struct.SendCodeType

interface CodeLoginAnalytics {

    fun onCodeLoginRestored(arguments: Bundle?)

    fun onUnableLogin()

    fun onLoginReady(type: SendCodeType?)

    fun onLoginFailed(error: String?)

    fun onOperatorCallClicked()

    fun onCodeEntered(code: String?, id: Int)

    fun onLoginBlocked()

    fun setExpectedCode(id: Int)

    fun onResendCode(type: SendCodeType?)

    fun onUnableLoginNo()

}
