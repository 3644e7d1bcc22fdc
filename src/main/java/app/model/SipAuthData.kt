package app.model

import app.json.JsonName

data class SipAuthData(
    @JsonName("Login")
    val login: String,
    @JsonName("Password")
    val password: String,
    @JsonName("Server")
    val registrar: String,
    @JsonName("StunServer")
    val stun: String
) {

    /**
     * All four fields are printed, including password, so logging this object writes the password
     * out.
     */
    override fun toString() = "SipAuthData(login=$login, password=$password, registrar=$registrar, stun=$stun)"
}
