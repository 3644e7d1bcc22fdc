/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** A metadata value: string, boolean, number, or nothing. */
public class Variant {
    private final Object value;

    public Variant() {
        this.value = null;
    }

    public Variant(String value) {
        this.value = value;
    }

    public Variant(boolean value) {
        this.value = value;
    }

    public Variant(long value) {
        this.value = value;
    }

    public Variant(double value) {
        this.value = value;
    }

    public String getString() {
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBool() {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getString());
    }

    public long getLong() {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(getString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(getString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isNull() {
        return value == null;
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Variant && java.util.Objects.equals(((Variant) o).value, value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
