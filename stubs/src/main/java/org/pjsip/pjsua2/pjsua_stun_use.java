/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public final class pjsua_stun_use {
    public final static int PJSUA_STUN_USE_DEFAULT = 0;
    public final static int PJSUA_STUN_USE_DISABLED = 1;
    public final static int PJSUA_STUN_RETRY_ON_FAILURE = 2;

    private pjsua_stun_use() {
    }
}
