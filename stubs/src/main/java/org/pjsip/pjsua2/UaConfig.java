/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class UaConfig {
    private long maxCalls = 4;
    private boolean stunIgnoreFailure = true;
    private String userAgent = "";
    private StringVector stunServer = new StringVector();

    public long getMaxCalls() {
        return maxCalls;
    }

    public void setMaxCalls(long value) {
        this.maxCalls = value;
    }

    public boolean getStunIgnoreFailure() {
        return stunIgnoreFailure;
    }

    public void setStunIgnoreFailure(boolean value) {
        this.stunIgnoreFailure = value;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String value) {
        this.userAgent = value;
    }

    public StringVector getStunServer() {
        return stunServer;
    }

    public void setStunServer(StringVector value) {
        this.stunServer = value;
    }
}
