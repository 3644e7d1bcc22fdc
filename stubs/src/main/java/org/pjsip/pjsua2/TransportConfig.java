/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class TransportConfig {
    private long port;
    private String boundAddress = "";
    private String publicAddress = "";

    public long getPort() {
        return port;
    }

    public void setPort(long value) {
        this.port = value;
    }

    public String getBoundAddress() {
        return boundAddress;
    }

    public void setBoundAddress(String value) {
        this.boundAddress = value;
    }

    public String getPublicAddress() {
        return publicAddress;
    }

    public void setPublicAddress(String value) {
        this.publicAddress = value;
    }
}
