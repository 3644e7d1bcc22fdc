/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public final class pjsip_transport_type_e {
    public final static int PJSIP_TRANSPORT_UNSPECIFIED = 0;
    public final static int PJSIP_TRANSPORT_UDP = 1;
    public final static int PJSIP_TRANSPORT_TCP = 2;
    public final static int PJSIP_TRANSPORT_TLS = 3;

    private pjsip_transport_type_e() {
    }
}
