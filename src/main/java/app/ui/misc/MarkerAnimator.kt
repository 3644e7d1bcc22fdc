/*
 * Moves a map marker to a new position and heading in two phases: first a rotation to the new
 * bearing, then a straight-line move between two locations. animate() stops any running phase,
 * builds both ValueAnimators from an AnimationDataset and chains them, so the move starts when the
 * turn ends. Each frame writes the rotation or position straight onto the marker. lastBearing and
 * toLocation keep the latest target; stop(true) snaps the marker to it and targetLocation exposes
 * it.
 */
package app.ui.misc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.location.Location
import app.map.utils.MapUtils
import com.rallevia.vectorelements.Marker
import kotlin.math.abs

class MarkerAnimator(val marker: Marker) {

    private var locationAnimator: ValueAnimator? = null
    private var bearingAnimator: ValueAnimator? = null

    private var fromLocation: Location? = null
    private var toLocation: Location? = null
    private var lastBearing: Float? = null

    val targetLocation: Location?
        @Synchronized get() = toLocation

    val isAnimating: Boolean
        @Synchronized get() = bearingAnimator?.isRunning == true || locationAnimator?.isRunning == true

    @Synchronized
    fun animate(dataset: AnimationDataset) {
        val wasAnimating = isAnimating

        if (wasAnimating) {
            stop()
        }

        // Kept so that position frames and stop(true) can reapply the target heading.
        lastBearing = dataset.toBearing

        bearingAnimator = ValueAnimator.ofFloat(0f, 1f)
        bearingAnimator?.let {
            // Clockwise turn size. Going from 10 to 50 gives 359 - 10 + 50 = 399, wrapped to 40;
            // the counter-clockwise leftAngle is then 10 + 309 = 319.
            var rightAngle =
                Def.ROTATION_RANGE_END - dataset.fromBearing + dataset.toBearing
            if (rightAngle >= Def.ROTATION_RANGE_END) {
                rightAngle -= Def.ROTATION_RANGE_END
            }
            var leftAngle =
                dataset.fromBearing + (Def.ROTATION_RANGE_END - dataset.toBearing)
            if (leftAngle >= Def.ROTATION_RANGE_END) {
                leftAngle -= Def.ROTATION_RANGE_END
            }

            // In the example above the shorter turn is 40, which is below 90, so a bearing
            // duration of 800 ms becomes 200 ms.
            it.duration =
                if (minOf(rightAngle, leftAngle) < Def.MIN_ANGLE_FOR_CLEAN_ANIM) {
                    dataset.bearingDurationMillis / 4    // Small turns take a quarter of the duration.
                } else {
                    dataset.bearingDurationMillis
                }
            it.addUpdateListener {
                updateBearing(dataset, it)
            }
        }

        fromLocation = dataset.fromLocation
        toLocation = dataset.toLocation

        locationAnimator = ValueAnimator.ofFloat(0f, 1f)
        locationAnimator?.let {
            it.duration = dataset.locationDurationMillis
            it.addUpdateListener {
                updatePosition(dataset, it)
            }
        }

        // When the bearing is unchanged the turn is skipped. If the locations also count as the
        // same, neither animator starts and isAnimating stays false.
        if (dataset.fromBearing != dataset.toBearing) {
            bearingAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    locationAnimator?.start()
                }
            })
            bearingAnimator?.start()
        } else if (!MapUtils.isSameLocation(
                dataset.fromLocation,
                dataset.toLocation,
                6,
                false,
                false
            )
        ) {
            locationAnimator?.start()
        }
    }

    @Synchronized
    fun stop(resetToTarget: Boolean = false) {
        // Bearing is cancelled first because cancel() also calls onAnimationEnd, whose listener
        // starts the location animator; the next line cancels that again.
        bearingAnimator?.cancel()
        locationAnimator?.cancel()

        if (resetToTarget) {
            lastBearing?.let {
                marker.rotation = it
            }
            toLocation?.let {
                marker.pos = MapUtils.locationToMapPos(it)
            }
        }
    }

    private fun updateBearing(dataset: AnimationDataset, animator: ValueAnimator) {

        // Turns the shorter way round, wrapping within the rotation range.
        val bearing: Float =
            if (dataset.fromBearing != dataset.toBearing) {
                var rightAngle =
                    Def.ROTATION_RANGE_END - dataset.fromBearing + dataset.toBearing
                if (rightAngle >= Def.ROTATION_RANGE_END)
                    rightAngle -= Def.ROTATION_RANGE_END

                var leftAngle =
                    dataset.fromBearing + (Def.ROTATION_RANGE_END - dataset.toBearing)
                if (leftAngle >= Def.ROTATION_RANGE_END)
                    leftAngle -= Def.ROTATION_RANGE_END

                // Picks the shorter direction. Going from 10 to 300, rightAngle is 290 and
                // leftAngle is 69, so the heading decreases. Halfway it is 10 - 34.5 = -24.5,
                // shown as 359 - 24.5 = 334.5, and at the end it is 359 - 59 = 300.
                if (rightAngle <= leftAngle) {
                    val rotation =
                        dataset.fromBearing + rightAngle * animator.animatedValue as Float
                    if (rotation >= Def.ROTATION_RANGE_END) {
                        rotation - Def.ROTATION_RANGE_END
                    } else {
                        rotation
                    }
                } else {
                    val rotation =
                        dataset.fromBearing - leftAngle * animator.animatedValue as Float
                    if (rotation >= Def.ROTATION_RANGE_START) {
                        rotation
                    } else {
                        Def.ROTATION_RANGE_END - abs(rotation)
                    }
                }
            } else {
                dataset.toBearing
            }

        marker.rotation = bearing
    }

    private fun updatePosition(dataset: AnimationDataset, animator: ValueAnimator) {
        // Each coordinate is interpolated linearly using the 0 to 1 progress, with no great-circle
        // path.
        val newLng =
            dataset.fromLocation.longitude +
                    (dataset.toLocation.longitude - dataset.fromLocation.longitude)  * animator.animatedValue as Float
        val newLat =
            dataset.fromLocation.latitude +
                    (dataset.toLocation.latitude - dataset.fromLocation.latitude) * animator.animatedValue as Float
        val newBearing = MapUtils.createLocation(newLng, newLat)

        marker.pos = MapUtils.locationToMapPos(newBearing)

        // Holds the heading at the target while the marker moves.
        lastBearing?.let {
            marker.rotation = it
        }
    }

    /**
     * Bearings are kept in the 0 to 359 range, and turns shorter than 90 use the quartered
     * duration.
     */
    object Def {
        const val ROTATION_RANGE_START= 0f
        const val ROTATION_RANGE_END= 359f
        const val MIN_ANGLE_FOR_CLEAN_ANIM= 90f
    }

    data class AnimationDataset(
        val fromBearing: Float,
        val toBearing: Float,
        val fromLocation: Location,
        val toLocation: Location,
        val bearingDurationMillis: Long,
        val locationDurationMillis: Long
    )

}
