package com.priravik.priravik.feature.core;

/**
 * Holds no members.
 */
public final class CoreConstantsB {
}
