/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class MediaConfig {
    private long clockRate = 16000;
    private long channelCount = 1;
    private long ecOptions;
    private long ecTailLen = 200;
    private boolean noVad;

    public long getClockRate() {
        return clockRate;
    }

    public void setClockRate(long value) {
        this.clockRate = value;
    }

    public long getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(long value) {
        this.channelCount = value;
    }

    public long getEcOptions() {
        return ecOptions;
    }

    public void setEcOptions(long value) {
        this.ecOptions = value;
    }

    public long getEcTailLen() {
        return ecTailLen;
    }

    public void setEcTailLen(long value) {
        this.ecTailLen = value;
    }

    public boolean getNoVad() {
        return noVad;
    }

    public void setNoVad(boolean value) {
        this.noVad = value;
    }
}
