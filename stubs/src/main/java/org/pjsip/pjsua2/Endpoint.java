/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

/**
 * The library instance. libCreate/libInit/libStart move the state from CREATED (1) through INIT (2)
 * to RUNNING (4); libDestroy returns it to NULL (0).
 */
public class Endpoint {
    private static Endpoint instance;
    private int state = pjsua_state.PJSUA_STATE_NULL;
    private EpConfig config;
    private final AudDevManager audDevManager = new AudDevManager();
    private final java.util.Map<String, CodecParam> codecParams = new java.util.HashMap<>();
    private CodecOpusConfig opusConfig = new CodecOpusConfig();
    private StringVector stunServers = new StringVector();
    private int nextTransportId;

    public Endpoint() {
        instance = this;
    }

    public static Endpoint instance() {
        if (instance == null) instance = new Endpoint();
        return instance;
    }

    public void libCreate() {
        state = pjsua_state.PJSUA_STATE_CREATED;
    }

    public void libInit(EpConfig config) {
        this.config = config;
        state = pjsua_state.PJSUA_STATE_INIT;
    }

    public void libStart() {
        state = pjsua_state.PJSUA_STATE_RUNNING;
    }

    public int libGetState() {
        return state;
    }

    public void libDestroy() {
        state = pjsua_state.PJSUA_STATE_NULL;
    }

    public void libDestroy(long flags) {
        libDestroy();
    }

    public Version libVersion() {
        return new Version();
    }

    /**
     * Returns ids 0, 1, 2 and so on from a counter and opens no socket, unlike pjsua2, which
     * creates a real SIP transport.
     */
    public int transportCreate(int type, TransportConfig config) {
        return nextTransportId++;
    }

    public void utilLogWrite(int level, String sender, String msg) {
        LogWriter writer = config == null ? null : config.getLogConfig().getWriter();
        if (writer != null) {
            LogEntry entry = new LogEntry();
            entry.setLevel(level);
            entry.setMsg(sender + ": " + msg);
            writer.write(entry);
        }
    }

    public void natUpdateStunServers(StringVector servers, boolean wait) {
        this.stunServers = servers;
    }

    /**
     * Always returns the same three fixed codec ids, unlike pjsua2, which lists the codecs
     * actually registered with the library.
     */
    public CodecInfoVector2 codecEnum2() {
        CodecInfoVector2 list = new CodecInfoVector2();
        for (String id : new String[]{"opus/48000/2", "PCMA/8000/1", "PCMU/8000/1"}) {
            CodecInfo2 info = new CodecInfo2();
            info.setCodecId(id);
            list.add(info);
        }
        return list;
    }

    public CodecParam codecGetParam(String codecId) {
        CodecParam param = codecParams.get(codecId);
        if (param == null) {
            param = new CodecParam();
            codecParams.put(codecId, param);
        }
        return param;
    }

    public void codecSetParam(String codecId, CodecParam param) {
        codecParams.put(codecId, param);
    }

    public CodecOpusConfig getCodecOpusConfig() {
        return opusConfig;
    }

    public void setCodecOpusConfig(CodecOpusConfig config) {
        this.opusConfig = config;
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    /**
     * Empty body: this stub ignores the IP change, unlike pjsua2, which acts on it.
     */
    public void handleIpChange(IpChangeParam param) {
    }

    public void delete() {
        if (instance == this) instance = null;
    }
}
