/*
 * Wraps a pjsua2 endpoint that runs a single SIP account. initialize creates and configures the
 * library, tunes codec settings and opens one transport. register must come next: it sets the STUN
 * server, starts the library, creates or modifies the account and logs the resulting codec
 * settings. updateAccount reuses the config that register built. Library log output goes through a
 * nested writer to Timber.
 */
package app.voip

import com.priravik.voiplib.VoIpService
import org.pjsip.pjsua2.CodecInfoVector2
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.LogEntry
import org.pjsip.pjsua2.LogWriter
import org.pjsip.pjsua2.StringVector
import org.pjsip.pjsua2.TransportConfig
import java.util.regex.Pattern
import timber.log.Timber

class VoipEndpoint : Endpoint() {
    private lateinit var config: EpConfig
    /**
     * Built only by register; updateAccount reads it, so calling that first throws an
     * uninitialized-property error.
     */
    private lateinit var accountConfig: SipAccountConfig
    private lateinit var logger: LogWriter
    /**
     * Created on the first register and kept for later register calls.
     */
    private var account: VoIpAccount? = null

    fun initialize(ua: String?) {
        libCreate()

        config = EpConfig()
        logger = PjLogWriter()
        config.logConfig?.apply {
            this.writer = logger
            this.level = 5L // log writer
            this.consoleLevel = 5L // stdout
        }
        config.uaConfig?.apply {
            this.maxCalls = 1
            this.stunIgnoreFailure = false
            // trim removes the leading space an empty ua would leave, giving "PJSIP/<version>".
            this.userAgent = "$ua PJSIP/${libVersion()?.full}".trim()
        }
        config.medConfig?.apply {
            this.channelCount = 1L
            this.ecOptions = 2L
            this.noVad = true
        }
        libInit(config)
        configureCodecs()
        try {
            val tp = TransportConfig().apply {
                // Port 0 lets the operating system pick a free local port.
                this.port = 0
            }
            transportCreate(1, tp)
        } catch (e: Throwable) {
            utilLogWrite(1, "transportCreate", e.toString())
            // Rethrown after logging, so the caller sees the failure.
            throw e
        }
    }

    fun getAccount(): VoIpAccount? {
        return account
    }

    fun register(
        login: String,
        password: String,
        registrar: String,
        stun: String,
        srv: VoIpService
    ) {
        val nsv = StringVector()
        nsv.add(stun)
        natUpdateStunServers(nsv, true)
        libStart()
        accountConfig = SipAccountConfig(150L).apply {
            setRegistrar(registrar)
            setCredentials(login, password)
        }
        // A null account also takes this branch, since null != true; a valid account is modified
        // instead of recreated.
        if (account?.isValid != true) {
            if (account == null) account = VoIpAccount(srv)
            // Failures are caught rather than thrown, and reported only through the state holder.
            val result = runCatching {
                account?.create(accountConfig, true)
            }
            // notify the account that the request failed
            if (result.isFailure) account?.stateHolder?.setState(1)
        } else {
            val result = runCatching {
                account?.modify(accountConfig)
            }
            if (result.isFailure) account?.stateHolder?.setState(1)
        }
        // host part of the registrar URI
        val matcher = Pattern
                .compile("^(?:sip:)?([^:]+)", Pattern.CASE_INSENSITIVE)
                .matcher(accountConfig.regConfig.registrarUri)
        // For example, "sip:pbx.example:5060" yields "pbx.example". With no match, srcFilter keeps
        // its earlier value.
        if (matcher.find()) {
            account?.srcFilter = matcher.group(1) ?: ""
        }
        // Only logs settings; any error here is ignored.
        runCatching {
            codecEnum2().forEach { codec ->
                utilLogWrite(
                    3, "initCodecs",
                    "${codec.codecId} priority=${codec.priority}"
                )
                val param = codecGetParam(codec.codecId)
                utilLogWrite(
                    3, "initCodecs",
                    "vad=${param.setting.vad} plc=${param.setting.plc}"
                )
            }
            val opus = codecOpusConfig
            utilLogWrite(
                3, "initCodecs",
                """
                    OPUS 
                    ptime=${opus.frm_ptime} 
                    loss=${opus.packet_loss} 
                    complexity=${opus.complexity} 
                    bitrate=${opus.bit_rate}
                    samplerate=${opus.sample_rate}
                    channels=${opus.channel_cnt}
                """.trimIndent()
            )
        }
    }

    fun updateAccount(
        login: String,
        password: String,
        registrar: String
    ) {
        // Changes the shared config object in place before passing it back to modify.
        accountConfig.setRegistrar(registrar)
        accountConfig.setCredentials(login, password)
        account?.modify(accountConfig)
    }

    private fun configureCodecs() {
        // If listing fails, the empty vector means no codec is changed.
        val codecList = runCatching {
            codecEnum2()
        }.getOrDefault(CodecInfoVector2())
        codecList.forEach { codec ->
            runCatching {
                codecGetParam(codec.codecId)
                    .apply {
                        this.setting.apply {
                            this.vad = false
                            this.plc = true
                        }
                    }
                    .also { param -> codecSetParam(codec.codecId, param) }
            }
        }
        runCatching {
            // Sets 40 ms frames, 16 kHz mono at 24 kbit/s, tuned for 10% packet loss. Then it
            // writes the whole config back. If reading or writing throws, the block is silently
            // skipped.
            codecOpusConfig.apply {
                this.frm_ptime = 40L
                this.sample_rate = 16000L
                this.bit_rate = 24000L
                this.packet_loss = 10L
                this.complexity = 5L
                this.channel_cnt = 1L
            }.also { config ->
                codecOpusConfig = config
            }
        }
    }

    private class PjLogWriter : LogWriter() {
        private val tag = "VoIP"
        /**
         * A null entry logs an empty message at debug level, and unknown levels also fall back to
         * debug.
         */
        override fun write(entry: LogEntry?) = with(entry) {
            val msg = this?.msg ?: ""
            when (this?.level) {
                0 -> Timber.tag(tag).e(msg)
                1 -> Timber.tag(tag).w(msg)
                2 -> Timber.tag(tag).i(msg)
                3 -> Timber.tag(tag).d(msg)
                4 -> Timber.tag(tag).v(msg)
                else -> Timber.tag(tag).d(msg)
            }
            // Makes the with block, and so this override, return Unit.
            Unit
        }
    }
}
