/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class SipRxData {
    private String info = "";
    private String wholeMsg = "";
    private String srcAddress = "";

    public String getInfo() {
        return info;
    }

    public void setInfo(String value) {
        this.info = value;
    }

    public String getWholeMsg() {
        return wholeMsg;
    }

    public void setWholeMsg(String value) {
        this.wholeMsg = value;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public void setSrcAddress(String value) {
        this.srcAddress = value;
    }
}
