/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class IpChangeParam {
    private boolean restartListener = true;
    private long restartLisDelay;

    public boolean getRestartListener() {
        return restartListener;
    }

    public void setRestartListener(boolean value) {
        this.restartListener = value;
    }

    public long getRestartLisDelay() {
        return restartLisDelay;
    }

    public void setRestartLisDelay(long value) {
        this.restartLisDelay = value;
    }
}
