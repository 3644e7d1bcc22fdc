package app.analytics3

import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType

/**
 * Events of the phone number input on the login screen.
 */
interface PhoneInputListener {
    fun onPhoneHintShown()
    fun onPhoneChanged(phone: String, oldCountryInfo: CountryInfo?, newCountryInfo: CountryInfo?)
    fun onCodeAppeared(info: CountryInfo?, code: String?)
    fun setPhone(phone: String)
    fun onSendCodeMethod(sendType: SendCodeType?)
}
