/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private boolean registerOnAdd = true;
    private long timeoutSec = 300;
    private long retryIntervalSec;
    private long firstRetryIntervalSec;
    private long unregWaitMsec = 4000;
    private boolean dropCallsOnFail;

    public String getRegistrarUri() {
        return registrarUri;
    }

    public void setRegistrarUri(String value) {
        this.registrarUri = value;
    }

    public boolean getRegisterOnAdd() {
        return registerOnAdd;
    }

    public void setRegisterOnAdd(boolean value) {
        this.registerOnAdd = value;
    }

    public long getTimeoutSec() {
        return timeoutSec;
    }

    public void setTimeoutSec(long value) {
        this.timeoutSec = value;
    }

    public long getRetryIntervalSec() {
        return retryIntervalSec;
    }

    public void setRetryIntervalSec(long value) {
        this.retryIntervalSec = value;
    }

    public long getFirstRetryIntervalSec() {
        return firstRetryIntervalSec;
    }

    public void setFirstRetryIntervalSec(long value) {
        this.firstRetryIntervalSec = value;
    }

    public long getUnregWaitMsec() {
        return unregWaitMsec;
    }

    public void setUnregWaitMsec(long value) {
        this.unregWaitMsec = value;
    }

    public boolean getDropCallsOnFail() {
        return dropCallsOnFail;
    }

    public void setDropCallsOnFail(boolean value) {
        this.dropCallsOnFail = value;
    }
}
