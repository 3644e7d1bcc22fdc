/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class CallMediaInfoVector {
    private final java.util.ArrayList<CallMediaInfo> items = new java.util.ArrayList<>();

    public int size() {
        return items.size();
    }

    public CallMediaInfo get(int index) {
        return items.get(index);
    }

    public void add(CallMediaInfo value) {
        items.add(value);
    }
}
