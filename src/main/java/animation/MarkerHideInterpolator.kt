package animation

import android.view.animation.Interpolator

/** Eases a marker (or panel) out: slow start, then accelerating. */
class MarkerHideInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = input * input * input
}
