/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

public enum LineEndType {
    LINE_END_TYPE_NONE,
    LINE_END_TYPE_SQUARE,
    LINE_END_TYPE_ROUND
}
