/*
 * Reports the code-entry login screen to an AnalyticsSink and keeps two pieces of state between
 * calls. The country restored from the screen arguments is later sent with the blocked-login
 * event. The code id set through setExpectedCode decides which entered input counts as a
 * successful code.
 */
package app.analytics3

import android.os.Bundle
import analytics2.AnalyticsSink
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType

class CodeLoginAnalyticsImpl(private val analytics: AnalyticsSink) : CodeLoginAnalytics {

    /**
     * Null until onCodeLoginRestored finds a CountryInfo under extraCountry; a later restore
     * without one sets it back to null.
     */
    private var country: CountryInfo? = null
    /**
     * -1 means no expected code yet; setExpectedCode overwrites it.
     */
    private var pendingCodeId: Int = -1

    override fun onCodeLoginRestored(arguments: Bundle?) {
        country = arguments?.getParcelable("extraCountry")
        val codeResponse: CodeResponse? = arguments?.getParcelable("extraCodeResponse")
        analytics.logEventParam("tCodeLogin", "status", codeResponse?.getStatus())
    }

    override fun onUnableLogin() {
        analytics.logEvent("bUnableLog")
    }

    override fun onLoginReady(type: SendCodeType?) {
        analytics.logEventParam("sLoginReady", "method", type?.getMethod())
    }

    override fun onLoginFailed(error: String?) {
        analytics.logEventParam("sLoginFailed", "reason", error)
    }

    override fun onOperatorCallClicked() {
        analytics.logEvent("bOkCallOperatorLogin")
    }

    override fun onCodeEntered(code: String?, inputId: Int) {
        // Branches are checked in order. With code "7", inputId 1 and pendingCodeId 1, only cCode
        // is logged. With code "1234" and inputId equal to pendingCodeId, sCodeOk is logged.
        // Anything else logs nothing.
        when {
            code?.length == 1 && inputId == 1 -> analytics.logEvent("cCode")
            inputId == pendingCodeId -> analytics.logEvent("sCodeOk")
        }
    }

    override fun onLoginBlocked() {
        // An empty string is sent when no country has been restored.
        analytics.logEventParam("pLoginBlocked", "country", country?.getCountryCode() ?: "")
    }

    override fun setExpectedCode(codeId: Int) {
        pendingCodeId = codeId
    }

    override fun onResendCode(type: SendCodeType?) {
        analytics.logEventParam("sReCode", "method", type?.getMethod())
    }

    override fun onUnableLoginNo() {
        analytics.logEvent("bUnableLogNo")
    }

}
