/*
 * Declares no members, so it holds no state and does nothing at runtime.
 */
package com.priravik.priravik.feature.services.tracking;

public final class TrackingServiceHolder {
}
