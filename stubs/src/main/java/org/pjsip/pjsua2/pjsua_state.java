/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public final class pjsua_state {
    public final static int PJSUA_STATE_NULL = 0;
    public final static int PJSUA_STATE_CREATED = 1;
    public final static int PJSUA_STATE_INIT = 2;
    public final static int PJSUA_STATE_STARTING = 3;
    public final static int PJSUA_STATE_RUNNING = 4;
    public final static int PJSUA_STATE_CLOSING = 5;

    private pjsua_state() {
    }
}
