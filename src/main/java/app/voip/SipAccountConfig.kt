/*
 * Builds a PJSUA2 account configuration with fixed registration, NAT, ICE and media settings, and
 * keeps the identity URI in step with the login and registrar. The two setters can be called in
 * either order. Each one rebuilds idUri from the stored registrar and the username in the shared
 * credential object, so calling both gives the full identity.
 */
package app.voip

import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.pjsip_cred_data_type
import org.pjsip.pjsua2.pjsua_stun_use

class SipAccountConfig(reconnectSec: Long) : AccountConfig() {
    val reconnectSec: Long

    private var registrar: String = ""
    /**
     * One credential object is reused, and setCredentials clears the list before adding it again,
     * so repeated calls leave a single entry.
     */
    private val authCred: AuthCredInfo = AuthCredInfo().apply {
        scheme = "Digest"
        realm = "*"
        dataType = pjsip_cred_data_type.PJSIP_CRED_DATA_PLAIN_PASSWD
    }

    init {
        this.reconnectSec = reconnectSec
        regConfig.registerOnAdd = false
        regConfig.timeoutSec = 300
        // The retry interval comes from the constructor argument, while the first retry uses a
        // fixed 30 seconds.
        regConfig.retryIntervalSec = reconnectSec
        regConfig.firstRetryIntervalSec = 30
        regConfig.unregWaitMsec = 5000
        regConfig.dropCallsOnFail = true

        natConfig.udpKaIntervalSec = 30
        natConfig.iceEnabled = true
        natConfig.iceAggressiveNomination = false
        natConfig.iceMaxHostCands = 1
        natConfig.turnEnabled = false
        natConfig.sipStunUse = pjsua_stun_use.PJSUA_STUN_USE_DEFAULT
        natConfig.mediaStunUse = pjsua_stun_use.PJSUA_STUN_USE_DEFAULT
        natConfig.contactRewriteUse = 1
        natConfig.contactRewriteMethod = 1

        ipChangeConfig.hangupCalls = true

        mediaConfig.transportConfig.port = 0
        mediaConfig.streamKaEnabled = true
    }

    fun setCredentials(login: String, password: String) {
        sipConfig.authCreds.apply {
            clear()
            authCred.username = login
            authCred.data = password
            add(authCred)
        }
        idUri = "\"$login\" <sip:$login@$registrar>"
    }

    fun setRegistrar(registrar: String) {
        this.registrar = registrar
        regConfig.registrarUri = "sip:$registrar"
        val l = if(authCred.username != null) authCred.username else ""
        idUri = "\"$l\" <sip:$l@$registrar>"
    }
}
