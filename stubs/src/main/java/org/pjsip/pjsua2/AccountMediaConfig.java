/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AccountMediaConfig {
    private TransportConfig transportConfig = new TransportConfig();
    private boolean streamKaEnabled;

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public void setTransportConfig(TransportConfig value) {
        this.transportConfig = value;
    }

    public boolean getStreamKaEnabled() {
        return streamKaEnabled;
    }

    public void setStreamKaEnabled(boolean value) {
        this.streamKaEnabled = value;
    }
}
