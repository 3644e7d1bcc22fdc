package com.priravik.priravik.feature.camera

/**
 * FORCE_BACK и FORCE_FRONT - Disable switch to other camera
 */
enum class CameraFacing {
    FORCE_BACK,
    FORCE_FRONT,
    BACK,
    FRONT
}
