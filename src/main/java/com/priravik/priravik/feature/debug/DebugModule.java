/*
 * Declares an empty final class that has no members or behavior.
 */
package com.priravik.priravik.feature.debug;

public final class DebugModule {}
