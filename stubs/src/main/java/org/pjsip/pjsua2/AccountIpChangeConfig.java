/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AccountIpChangeConfig {
    private boolean hangupCalls;
    private long reinviteFlags;

    public boolean getHangupCalls() {
        return hangupCalls;
    }

    public void setHangupCalls(boolean value) {
        this.hangupCalls = value;
    }

    public long getReinviteFlags() {
        return reinviteFlags;
    }

    public void setReinviteFlags(long value) {
        this.reinviteFlags = value;
    }
}
