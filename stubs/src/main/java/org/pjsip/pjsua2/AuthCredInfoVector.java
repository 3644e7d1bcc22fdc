/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class AuthCredInfoVector extends java.util.AbstractList<AuthCredInfo> implements java.util.RandomAccess {
    private final java.util.ArrayList<AuthCredInfo> items = new java.util.ArrayList<>();

    public AuthCredInfoVector() {
    }

    @Override
    public AuthCredInfo get(int index) {
        return items.get(index);
    }

    @Override
    public AuthCredInfo set(int index, AuthCredInfo value) {
        return items.set(index, value);
    }

    @Override
    public void add(int index, AuthCredInfo value) {
        items.add(index, value);
    }

    @Override
    public AuthCredInfo remove(int index) {
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void delete() {
    }
}
