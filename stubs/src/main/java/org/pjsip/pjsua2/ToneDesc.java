/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class ToneDesc {
    private short freq1;
    private short freq2;
    private short on_msec;
    private short off_msec;
    private short volume;

    public short getFreq1() {
        return freq1;
    }

    public void setFreq1(short value) {
        this.freq1 = value;
    }

    public short getFreq2() {
        return freq2;
    }

    public void setFreq2(short value) {
        this.freq2 = value;
    }

    public short getOn_msec() {
        return on_msec;
    }

    public void setOn_msec(short value) {
        this.on_msec = value;
    }

    public short getOff_msec() {
        return off_msec;
    }

    public void setOff_msec(short value) {
        this.off_msec = value;
    }

    public short getVolume() {
        return volume;
    }

    public void setVolume(short value) {
        this.volume = value;
    }
}
