/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public final class pjsua_call_media_status {
    public final static int PJSUA_CALL_MEDIA_NONE = 0;
    public final static int PJSUA_CALL_MEDIA_ACTIVE = 1;
    public final static int PJSUA_CALL_MEDIA_LOCAL_HOLD = 2;
    public final static int PJSUA_CALL_MEDIA_REMOTE_HOLD = 3;
    public final static int PJSUA_CALL_MEDIA_ERROR = 4;

    private pjsua_call_media_status() {
    }
}
