/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.graphics;

/** An ARGB colour. */
public class Color {
    private final int argb;

    public Color() {
        this(0xFF000000);
    }

    public Color(int argb) {
        this.argb = argb;
    }

    public Color(long argb) {
        this.argb = (int) argb;
    }

    public Color(short r, short g, short b, short a) {
        this.argb = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public int getARGB() {
        return argb;
    }

    public short getA() {
        return (short) ((argb >>> 24) & 0xFF);
    }

    public short getR() {
        return (short) ((argb >>> 16) & 0xFF);
    }

    public short getG() {
        return (short) ((argb >>> 8) & 0xFF);
    }

    public short getB() {
        return (short) (argb & 0xFF);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
