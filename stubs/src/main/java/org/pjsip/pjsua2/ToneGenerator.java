/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

/** Tone and DTMF player; it is busy while it holds digits or tones until stop(). */
public class ToneGenerator extends AudioMedia {
    private boolean created;
    private boolean busy;
    private final StringBuilder played = new StringBuilder();

    public void createToneGenerator(long clockRate, long channelCount) {
        created = true;
    }

    public boolean isBusy() {
        return busy;
    }

    public void stop() {
        busy = false;
    }

    public void play(ToneDescVector tones, boolean loop) {
        busy = created && !tones.isEmpty();
    }

    public void playDigits(ToneDigitVector digits) {
        for (ToneDigit d : digits) played.append(d.getDigit());
        busy = created && !digits.isEmpty();
    }

    public String getPlayedDigits() {
        return played.toString();
    }

    @Override
    public void delete() {
        created = false;
        busy = false;
    }
}
