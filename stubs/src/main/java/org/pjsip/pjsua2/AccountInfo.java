/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AccountInfo {
    private int id;
    private String uri = "";
    private boolean regIsConfigured;
    private boolean regIsActive;
    private int regStatus;
    private String regStatusText = "";

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public boolean getRegIsConfigured() {
        return regIsConfigured;
    }

    public void setRegIsConfigured(boolean value) {
        this.regIsConfigured = value;
    }

    public boolean getRegIsActive() {
        return regIsActive;
    }

    public void setRegIsActive(boolean value) {
        this.regIsActive = value;
    }

    public int getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(int value) {
        this.regStatus = value;
    }

    public String getRegStatusText() {
        return regStatusText;
    }

    public void setRegStatusText(String value) {
        this.regStatusText = value;
    }
}
