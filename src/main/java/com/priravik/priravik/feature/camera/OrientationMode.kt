/*
 * Sets whether the camera screen is locked to portrait, landscape, or neither.
 */
package com.priravik.priravik.feature.camera

enum class OrientationMode {
    FORCE_PORTRAIT,
    FORCE_LANDSCAPE,
    ALLOW_ANY
}
