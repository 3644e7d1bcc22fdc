package app.analytics3

import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType

/**
 * Tracks the login phone input: number, country, send-code type and login.
 */
interface LoginPhoneAnalytics {

    fun clear()

    fun save(number: String, countryInfo: CountryInfo?, oldCountryInfo: CountryInfo?)

    fun saveSendCodeType(type: SendCodeType?)

    fun saveLogin(login: String)

    fun saveCountryCode(country: CountryInfo?, code: String?)

}
