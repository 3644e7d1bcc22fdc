/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

public class PointStyle extends Style {
    public static long getCPtr(PointStyle obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }
}
