/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

/** The sound devices: one capture and one playback port. */
public class AudDevManager {
    private AudioMedia captureDevMedia = new AudioMedia();
    private AudioMedia playbackDevMedia = new AudioMedia();

    public AudioMedia getCaptureDevMedia() {
        return captureDevMedia;
    }

    public void setCaptureDevMedia(AudioMedia value) {
        this.captureDevMedia = value;
    }

    public AudioMedia getPlaybackDevMedia() {
        return playbackDevMedia;
    }

    public void setPlaybackDevMedia(AudioMedia value) {
        this.playbackDevMedia = value;
    }
}
