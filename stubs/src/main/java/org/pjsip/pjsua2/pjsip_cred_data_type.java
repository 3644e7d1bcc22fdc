/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public final class pjsip_cred_data_type {
    public final static int PJSIP_CRED_DATA_PLAIN_PASSWD = 0;
    public final static int PJSIP_CRED_DATA_DIGEST = 1;
    public final static int PJSIP_CRED_DATA_EXT_AKA = 16;

    private pjsip_cred_data_type() {
    }
}
