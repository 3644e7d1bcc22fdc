/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

/** A port of the conference bridge; transmissions are recorded, nothing is played. */
public class AudioMedia {
    private final java.util.Set<AudioMedia> sinks = new java.util.HashSet<>();

    public void startTransmit(AudioMedia sink) {
        if (sink != null) sinks.add(sink);
    }

    public void startTransmit2(AudioMedia sink, AudioMediaTransmitParam param) {
        startTransmit(sink);
    }

    public void stopTransmit(AudioMedia sink) {
        sinks.remove(sink);
    }

    public boolean isTransmittingTo(AudioMedia sink) {
        return sinks.contains(sink);
    }

    public void delete() {
    }
}
