package animation

import android.view.animation.Interpolator

/** Eases a marker (or panel) in: fast start, soft landing with a slight overshoot. */
class MarkerShowInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val t = input - 1f
        return t * t * ((TENSION + 1f) * t + TENSION) + 1f
    }

    private companion object {
        const val TENSION = 1.2f
    }
}
