/*
 * Gson-mapped SIP credentials read from capitalized JSON keys. The Server key fills registrar, and
 * StunServer fills stun.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SipAuthData(
    @SerializedName("Login")
    val login: String,
    @SerializedName("Password")
    val password: String,
    @SerializedName("Server")
    val registrar: String,
    @SerializedName("StunServer")
    val stun: String
) {

    override fun toString() = "SipAuthData(login=$login, password=$password, registrar=$registrar, stun=$stun)"
}
