/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AccountConfig {
    private String idUri = "";
    private AccountRegConfig regConfig = new AccountRegConfig();
    private AccountSipConfig sipConfig = new AccountSipConfig();
    private AccountNatConfig natConfig = new AccountNatConfig();
    private AccountIpChangeConfig ipChangeConfig = new AccountIpChangeConfig();
    private AccountMediaConfig mediaConfig = new AccountMediaConfig();

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String value) {
        this.idUri = value;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public void setRegConfig(AccountRegConfig value) {
        this.regConfig = value;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public void setSipConfig(AccountSipConfig value) {
        this.sipConfig = value;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public void setNatConfig(AccountNatConfig value) {
        this.natConfig = value;
    }

    public AccountIpChangeConfig getIpChangeConfig() {
        return ipChangeConfig;
    }

    public void setIpChangeConfig(AccountIpChangeConfig value) {
        this.ipChangeConfig = value;
    }

    public AccountMediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(AccountMediaConfig value) {
        this.mediaConfig = value;
    }
}
