/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class CodecInfo2 {
    private String codecId = "";
    private short priority = 128;
    private String desc = "";

    public String getCodecId() {
        return codecId;
    }

    public void setCodecId(String value) {
        this.codecId = value;
    }

    public short getPriority() {
        return priority;
    }

    public void setPriority(short value) {
        this.priority = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }
}
