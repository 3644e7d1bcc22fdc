// Stand-in for it.sephiroth.android.library.xtooltip.ClosePolicy of the xtooltip library (not served by
// Maven Central): only the policy app/common/ViewExtensionsKt passes, a touch anywhere closes the tooltip.
package it.sephiroth.android.library.xtooltip

class ClosePolicy internal constructor(private val policy: Int) {

    /** True when a touch inside the tooltip closes it. */
    fun inside(): Boolean = policy and TOUCH_INSIDE != 0

    /** True when a touch outside the tooltip closes it. */
    fun outside(): Boolean = policy and TOUCH_OUTSIDE != 0

    /** True when the closing touch is consumed (does not reach the views below). */
    fun consume(): Boolean = policy and CONSUME != 0

    companion object {
        private const val TOUCH_INSIDE = 1 shl 1
        private const val TOUCH_OUTSIDE = 1 shl 2
        private const val CONSUME = 1 shl 3

        @JvmField
        val TOUCH_ANYWHERE_CONSUME = ClosePolicy(TOUCH_INSIDE or TOUCH_OUTSIDE or CONSUME)
    }
}
