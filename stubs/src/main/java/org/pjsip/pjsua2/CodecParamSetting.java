/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class CodecParamSetting {
    private boolean vad;
    private boolean plc = true;
    private long frmPerPkt = 1;

    public boolean getVad() {
        return vad;
    }

    public void setVad(boolean value) {
        this.vad = value;
    }

    public boolean getPlc() {
        return plc;
    }

    public void setPlc(boolean value) {
        this.plc = value;
    }

    public long getFrmPerPkt() {
        return frmPerPkt;
    }

    public void setFrmPerPkt(long value) {
        this.frmPerPkt = value;
    }
}
