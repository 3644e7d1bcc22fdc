/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class ToneDigit {
    private char digit = '0';
    private short on_msec;
    private short off_msec;
    private short volume;

    public char getDigit() {
        return digit;
    }

    public void setDigit(char value) {
        this.digit = value;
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
