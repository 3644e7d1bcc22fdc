/*
 * Runs the sheet callback's centering task at once, with no initial delay.
 */
package com.priravik.priravik.feature.joint_trip

class CreateMapDelayContinuation(private val activity: JointTripInfoActivity) {
    suspend operator fun invoke() {
        activity.bottomSheetCallback.centeringTask(0L)
    }
}
