/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class CodecInfoVector2 extends java.util.AbstractList<CodecInfo2> implements java.util.RandomAccess {
    private final java.util.ArrayList<CodecInfo2> items = new java.util.ArrayList<>();

    public CodecInfoVector2() {
    }

    @Override
    public CodecInfo2 get(int index) {
        return items.get(index);
    }

    @Override
    public CodecInfo2 set(int index, CodecInfo2 value) {
        return items.set(index, value);
    }

    @Override
    public void add(int index, CodecInfo2 value) {
        items.add(index, value);
    }

    @Override
    public CodecInfo2 remove(int index) {
        return items.remove(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void delete() {
    }
}
