/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** A block of bytes. */
public class BinaryData {
    private final byte[] data;

    public BinaryData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public long size() {
        return data.length;
    }

    public boolean empty() {
        return data.length == 0;
    }
}
