/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class Version {
    private int major = 2;
    private int minor = 14;
    private int rev;
    private String suffix = "";
    private String full = "2.14-standin";
    private long numeric;

    public int getMajor() {
        return major;
    }

    public void setMajor(int value) {
        this.major = value;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int value) {
        this.minor = value;
    }

    public int getRev() {
        return rev;
    }

    public void setRev(int value) {
        this.rev = value;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String value) {
        this.full = value;
    }

    public long getNumeric() {
        return numeric;
    }

    public void setNumeric(long value) {
        this.numeric = value;
    }
}
