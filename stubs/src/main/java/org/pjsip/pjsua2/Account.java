/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

/**
 * A SIP account. create/modify keep the configuration; setRegistration(true) on a configured
 * account reports a successful registration (code 200, active) through onRegState and
 * setRegistration(false) reports the unregistration (code 200, inactive). invite() plays the SIP server
 * offering a call to a registered account (the backend stand-in calls it for a VoIP call to the driver).
 */
public class Account {
    /** The stand-in's SIP server: the accounts whose registration is active. */
    private static final java.util.List<Account> registered = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The caller of each call the server offered, by call id (Call.getInfo reports it as the remote URI). */
    static final java.util.Map<Integer, String> callers = new java.util.concurrent.ConcurrentHashMap<>();
    private static int lastCallId;

    private AccountConfig config;
    private boolean valid;
    private boolean regActive;

    /**
     * The stand-in's SIP server side: an INVITE from [from] (sent from [srcAddress]) to the registered account
     * of [user]; false when no such account is registered.
     */
    public static boolean invite(String user, String from, String srcAddress) {
        for (Account a : registered) {
            if (a.config != null && a.config.getIdUri().contains("sip:" + user + "@")) {
                OnIncomingCallParam prm = new OnIncomingCallParam();
                synchronized (callers) { prm.setCallId(++lastCallId); }
                callers.put(prm.getCallId(), from);
                prm.getRdata().setSrcAddress(srcAddress);
                a.onIncomingCall(prm);
                return true;
            }
        }
        return false;
    }

    public void create(AccountConfig config, boolean makeDefault) {
        this.config = config;
        this.valid = true;
        if (config.getRegConfig().getRegisterOnAdd()) setRegistration(true);
    }

    public void create(AccountConfig config) {
        create(config, false);
    }

    public void modify(AccountConfig config) {
        this.config = config;
    }

    public boolean isValid() {
        return valid;
    }

    public AccountInfo getInfo() {
        AccountInfo info = new AccountInfo();
        info.setRegIsConfigured(config != null && !config.getRegConfig().getRegistrarUri().isEmpty());
        info.setRegIsActive(regActive);
        info.setUri(config == null ? "" : config.getIdUri());
        info.setRegStatus(regActive ? 200 : 0);
        return info;
    }

    public void setRegistration(boolean renew) {
        if (config == null || config.getRegConfig().getRegistrarUri().isEmpty()) {
            return;
        }
        regActive = renew;
        registered.remove(this);
        if (renew) registered.add(this);
        OnRegStateParam param = new OnRegStateParam();
        param.setCode(200);
        param.setReason("OK");
        param.setExpiration(renew ? (int) config.getRegConfig().getTimeoutSec() : 0);
        onRegState(param);
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void delete() {
        valid = false;
        regActive = false;
        registered.remove(this);
    }
}
