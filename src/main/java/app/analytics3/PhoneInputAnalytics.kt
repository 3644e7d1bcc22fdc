/*
 * Reports phone-login events. It keeps the previous phone text to spot a single typed character,
 * and compares old and new country infos to tell a newly found country from a changed or cleared
 * one.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType

class PhoneInputAnalytics(private val analytics: AnalyticsSink) : LoginPhoneAnalytics {
    private var lastPhone = ""
    private var firstInput = true

    override fun clear() {
        analytics.logEvent("sPhoneFromHint")
    }

    override fun save(phone: String, newCountryInfo: CountryInfo?, oldCountryInfo: CountryInfo?) {
        // Only the first typed character is reported
        if (firstInput && phone.length - lastPhone.length == 1) {
            analytics.logEvent("cPhoneNumber")
            firstInput = false
        }

        // Both null or equal infos log nothing; a change to null logs the old code.
        if (oldCountryInfo == null && newCountryInfo != null) {
            analytics.logEventParam("sCountryAppeared", "country", newCountryInfo.code)
        } else if (oldCountryInfo != newCountryInfo) {
            analytics.logEventParam("sClearCodeLogin", "country", oldCountryInfo?.code)
        }

        lastPhone = phone
    }

    override fun saveCountryCode(info: CountryInfo?, code: String?) {
        val country = info?.code ?: code
        analytics.logEventParam("sCodeAppeared", "country", country)
    }

    /**
     * Only resets the baseline for the one-character check; logs nothing.
     */
    override fun saveLogin(phone: String) {
        lastPhone = phone
    }

    override fun saveSendCodeType(sendType: SendCodeType?) {
        analytics.logEventParam("bCode", "method", sendType?.getMethod())
    }
}
