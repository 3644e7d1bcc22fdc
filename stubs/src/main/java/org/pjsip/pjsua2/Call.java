/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

/**
 * One call, offered by the server (Account.invite): it rings (EARLY) while the app alerts the user, as the
 * device's stack has answered the INVITE with 180 Ringing. answer() with 180 keeps it EARLY, with 200 the
 * driver's side takes it as answered and confirms it (the audio stream becomes active and onCallMediaState
 * follows); hangup() disconnects it. Each change calls onCallState.
 */
public class Call {
    private final Account account;
    private final int id;
    private int state = pjsip_inv_state.PJSIP_INV_STATE_EARLY;
    private int lastStatusCode = 180;
    private final AudioMedia audio = new AudioMedia();
    private final StringBuilder dtmf = new StringBuilder();
    private boolean mediaActive;

    public Call(Account account, int callId) {
        this.account = account;
        this.id = callId;
    }

    public Call(Account account) {
        this(account, -1);
    }

    public int getId() {
        return id;
    }

    public CallInfo getInfo() {
        CallInfo info = new CallInfo();
        info.setId(id);
        info.setRole(pjsip_role_e.PJSIP_ROLE_UAS);
        info.setState(state);
        info.setLastStatusCode(lastStatusCode);
        info.setRemoteUri(Account.callers.getOrDefault(id, ""));
        CallMediaInfo media = new CallMediaInfo();
        media.setType(pjmedia_type.PJMEDIA_TYPE_AUDIO);
        media.setStatus(mediaActive ? pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE : pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE);
        info.getMedia().add(media);
        return info;
    }

    public boolean isActive() {
        return state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public void answer(CallOpParam prm) {
        lastStatusCode = prm.getStatusCode();
        if (prm.getStatusCode() >= 200 && prm.getStatusCode() < 300) {
            setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
            mediaActive = true;
            onCallMediaState(new OnCallMediaStateParam());
        } else if (prm.getStatusCode() >= 100 && prm.getStatusCode() < 200) {
            setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        } else {
            hangup(prm);
        }
    }

    public void hangup(CallOpParam prm) {
        lastStatusCode = prm.getStatusCode();
        mediaActive = false;
        setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
    }

    public AudioMedia getAudioMedia(int mediaIndex) {
        return audio;
    }

    public void dialDtmf(String digits) {
        dtmf.append(digits);
    }

    public String dump(boolean withMedia, String indent) {
        return "Call " + id + " state=" + state + " dtmf=" + dtmf;
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void delete() {
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        onCallState(new OnCallStateParam());
    }
}
