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

    /** An object value: string keys to values. */
    public Variant(java.util.Map<String, Variant> object) {
        this.value = new java.util.LinkedHashMap<>(object);
    }

    @SuppressWarnings("unchecked")
    private java.util.Map<String, Variant> asObject() {
        return value instanceof java.util.Map ? (java.util.Map<String, Variant>) value : java.util.Collections.<String, Variant>emptyMap();
    }

    public boolean containsObjectKey(String key) {
        return asObject().containsKey(key);
    }

    public Variant getObjectElement(String key) {
        Variant v = asObject().get(key);
        return v == null ? new Variant() : v;
    }

    public java.util.List<String> getObjectKeys() {
        return new java.util.ArrayList<>(asObject().keySet());
    }

    public String getString() {
        return value == null || value instanceof java.util.Map ? "" : String.valueOf(value);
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
