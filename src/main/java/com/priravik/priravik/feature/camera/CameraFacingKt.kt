/*
 * Maps each facing, forced or switchable, to the matching default CameraX front or back selector.
 */
package com.priravik.priravik.feature.camera

import androidx.camera.core.CameraSelector

fun CameraFacing.toCameraSelector(): CameraSelector = when (this) {
    CameraFacing.FRONT, CameraFacing.FORCE_FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
    CameraFacing.BACK, CameraFacing.FORCE_BACK -> CameraSelector.DEFAULT_BACK_CAMERA
}
