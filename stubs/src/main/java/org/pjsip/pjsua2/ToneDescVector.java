/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class ToneDescVector extends java.util.AbstractList<ToneDesc> implements java.util.RandomAccess {
    private final java.util.ArrayList<ToneDesc> items = new java.util.ArrayList<>();

    public ToneDescVector() {
    }

    @Override
    public ToneDesc get(int index) {
        return items.get(index);
    }

    @Override
    public ToneDesc set(int index, ToneDesc value) {
        return items.set(index, value);
    }

    @Override
    public void add(int index, ToneDesc value) {
        items.add(index, value);
    }

    @Override
    public ToneDesc remove(int index) {
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void delete() {
    }
}
