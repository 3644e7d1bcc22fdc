/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks classes whose names the native side looks up; keeps them under shrinking. */
@Retention(RetentionPolicy.CLASS)
public @interface DontObfuscate {
}
