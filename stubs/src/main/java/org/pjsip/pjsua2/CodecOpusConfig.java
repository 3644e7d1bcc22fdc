/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class CodecOpusConfig {
    private long sample_rate = 16000;
    private long channel_cnt = 1;
    private long frm_ptime = 20;
    private long bit_rate;
    private long packet_loss;
    private long complexity = 5;
    private boolean cbr;

    public long getSample_rate() {
        return sample_rate;
    }

    public void setSample_rate(long value) {
        this.sample_rate = value;
    }

    public long getChannel_cnt() {
        return channel_cnt;
    }

    public void setChannel_cnt(long value) {
        this.channel_cnt = value;
    }

    public long getFrm_ptime() {
        return frm_ptime;
    }

    public void setFrm_ptime(long value) {
        this.frm_ptime = value;
    }

    public long getBit_rate() {
        return bit_rate;
    }

    public void setBit_rate(long value) {
        this.bit_rate = value;
    }

    public long getPacket_loss() {
        return packet_loss;
    }

    public void setPacket_loss(long value) {
        this.packet_loss = value;
    }

    public long getComplexity() {
        return complexity;
    }

    public void setComplexity(long value) {
        this.complexity = value;
    }

    public boolean getCbr() {
        return cbr;
    }

    public void setCbr(boolean value) {
        this.cbr = value;
    }
}
