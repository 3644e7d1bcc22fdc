/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private long udpKaIntervalSec = 15;
    private boolean iceEnabled;
    private boolean iceAggressiveNomination = true;
    private int iceMaxHostCands = -1;
    private boolean turnEnabled;
    private int sipStunUse;
    private int mediaStunUse;
    private int contactRewriteUse = 1;
    private int contactRewriteMethod = 2;

    public long getUdpKaIntervalSec() {
        return udpKaIntervalSec;
    }

    public void setUdpKaIntervalSec(long value) {
        this.udpKaIntervalSec = value;
    }

    public boolean getIceEnabled() {
        return iceEnabled;
    }

    public void setIceEnabled(boolean value) {
        this.iceEnabled = value;
    }

    public boolean getIceAggressiveNomination() {
        return iceAggressiveNomination;
    }

    public void setIceAggressiveNomination(boolean value) {
        this.iceAggressiveNomination = value;
    }

    public int getIceMaxHostCands() {
        return iceMaxHostCands;
    }

    public void setIceMaxHostCands(int value) {
        this.iceMaxHostCands = value;
    }

    public boolean getTurnEnabled() {
        return turnEnabled;
    }

    public void setTurnEnabled(boolean value) {
        this.turnEnabled = value;
    }

    public int getSipStunUse() {
        return sipStunUse;
    }

    public void setSipStunUse(int value) {
        this.sipStunUse = value;
    }

    public int getMediaStunUse() {
        return mediaStunUse;
    }

    public void setMediaStunUse(int value) {
        this.mediaStunUse = value;
    }

    public int getContactRewriteUse() {
        return contactRewriteUse;
    }

    public void setContactRewriteUse(int value) {
        this.contactRewriteUse = value;
    }

    public int getContactRewriteMethod() {
        return contactRewriteMethod;
    }

    public void setContactRewriteMethod(int value) {
        this.contactRewriteMethod = value;
    }
}
