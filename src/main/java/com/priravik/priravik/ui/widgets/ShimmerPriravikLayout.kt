/*
 * A shimmer layout that fills a given container with repeated copies of one placeholder layout,
 * chosen by type. `inflatePlaceholders` maps each type constant to its layout resource and
 * inflates that layout `count` times, seven by default. The constants are grouped under an
 * `IntDef`, so lint checks the type argument at call sites.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import com.facebook.shimmer.ShimmerFrameLayout
import com.priravik.base.R

class ShimmerPriravikLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShimmerFrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        const val TYPE_FAVORITE_DATE_PICKER = 0
        const val TYPE_FEEDBACK_FEATURE_LIST = 1
        const val TYPE_CITIES_LIST = 2
        const val TYPE_TARIFF_CATEGORY_LIST = 3
        const val TYPE_TRIP_LIST = 4
        const val TYPE_NOTIFICATIONS_LIST = 5
        const val TYPE_JOINT_TRIP_LIST = 6

        /**
         * Used when callers leave out `count` in `inflatePlaceholders`.
         */
        private const val DEFAULT_COUNT_INFLATE = 7
    }

    /**
     * With `flag = true`, lint also accepts OR-ed values; `inflatePlaceholders` compares by exact
     * equality, so a combined value matches no branch.
     */
    @IntDef(
        flag = true,
        value = [
            TYPE_FAVORITE_DATE_PICKER,
            TYPE_FEEDBACK_FEATURE_LIST,
            TYPE_CITIES_LIST,
            TYPE_TARIFF_CATEGORY_LIST,
            TYPE_TRIP_LIST,
            TYPE_NOTIFICATIONS_LIST,
            TYPE_JOINT_TRIP_LIST
        ]
    )
    annotation class PlaceholderType

    /**
     * With a parent, each copy is appended to it in order; with parent null, `View.inflate`
     * creates detached views whose results are ignored. A count of zero or less inflates nothing.
     */
    fun inflatePlaceholders(
        @PlaceholderType type: Int,
        count: Int = DEFAULT_COUNT_INFLATE,
        parent: ViewGroup? = null
    ) {
        // Values outside 0 to 6 match no branch and inflate nothing.
        when (type) {
            TYPE_FAVORITE_DATE_PICKER -> {
                // Each pass appends one more copy; for example, count 3 adds three
                // `favorite_placeholder` views after any existing children.
                for (i in 0 until count) View.inflate(
                    context, R.layout.favorite_placeholder,
                    parent
                )
            }
            TYPE_FEEDBACK_FEATURE_LIST -> {
                for (i in 0 until count) View.inflate(
                    context, R.layout.feedback_placeholder,
                    parent
                )
            }
            TYPE_CITIES_LIST -> {
                for (i in 0 until count) View.inflate(
                    context, R.layout.city_placeholder,
                    parent
                )
            }
            TYPE_TARIFF_CATEGORY_LIST -> {
                for (i in 0 until count) View.inflate(
                    context, R.layout.tariff_category_placeholder,
                    parent
                )
            }
            TYPE_TRIP_LIST -> {
                for (i in 0 until count) View.inflate(
                    context, R.layout.trip_placeholder,
                    parent
                )
            }
            TYPE_NOTIFICATIONS_LIST -> {
                for (i in 0 until count) View.inflate(
                    context,
                    R.layout.notification_placeholder,
                    parent
                )
            }
            TYPE_JOINT_TRIP_LIST -> {
                for (i in 0 until count) View.inflate(
                    context,
                    R.layout.joint_trip_placeholder,
                    parent
                )
            }
        }
    }
}
