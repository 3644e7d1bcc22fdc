/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class CallInfo {
    private int id;
    private int role;
    private int state;
    private String stateText = "";
    private int lastStatusCode;
    private String remoteUri = "";
    private String localUri = "";
    private CallMediaInfoVector media = new CallMediaInfoVector();

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int value) {
        this.role = value;
    }

    public int getState() {
        return state;
    }

    public void setState(int value) {
        this.state = value;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String value) {
        this.stateText = value;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public void setLastStatusCode(int value) {
        this.lastStatusCode = value;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String value) {
        this.remoteUri = value;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String value) {
        this.localUri = value;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }

    public void setMedia(CallMediaInfoVector value) {
        this.media = value;
    }
}
