/*
 * Turns a ShapeableImageView into a loading placeholder by replacing its image with a shimmer
 * drawable. The shimmer sweeps left to right in 1.5-second cycles, fades between 60% and full
 * opacity, and starts at once. All corners are rounded to 24 dp converted to pixels.
 */
package app.ui3

import android.content.Context
import app.ui2.dpToPx
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import com.google.android.material.imageview.ShapeableImageView

fun ShapeableImageView.applyShimmer(context: Context) {
    val shimmerBuilder = Shimmer.AlphaHighlightBuilder()
        .setDuration(1500L)
        .setBaseAlpha(0.6f)
        .setHighlightAlpha(1f)
        .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
        .setAutoStart(true)
    val shimmerDrawable = ShimmerDrawable().apply {
        setShimmer(shimmerBuilder.build())
    }
    setImageDrawable(shimmerDrawable)

    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setAllCornerSizes(context.dpToPx(24).toFloat())
        .build()
}
