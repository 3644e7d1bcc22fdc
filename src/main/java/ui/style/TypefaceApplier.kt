/*
 * Walks view trees and gives TextViews the regular font, while TextViews whose current typeface is
 * bold keep that typeface with bold style reapplied. Each visited view is tagged, so passing it
 * again does nothing. Child views that are not TextViews are visited by recursion.
 */
package ui.style

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import com.priravik.base.R

object TypefaceApplier {

    fun applyTypefaceRecursively(vararg views: View?) {
        // Any exception escaping the loop is swallowed, so callers never see a failure from this
        // method.
        runCatching {
            views.forEach { view ->
                if (view != null && view.getTag(R.attr.typefaced_tag) == null) {
                    view.setTag(R.attr.typefaced_tag, Object())

                    try {
                        when (view) {
                            is ViewGroup -> {
                                val viewCount = view.childCount

                                // Children are sorted first and restyled after, so bold detection
                                // reads each child's typeface before any change.
                                val regularList: MutableList<TextView> = ArrayList(0)
                                val boldList: MutableList<TextView> = ArrayList(0)
                                val viewGroupList: MutableList<View> = ArrayList(0)

                                for (index in 0 until viewCount) {
                                    view.getChildAt(index).run {
                                        if (this is TextView) {
                                            if (typeface?.isBold == true) {
                                                boldList.add(this)
                                            } else {
                                                regularList.add(this)
                                            }
                                        } else if (this != null){
                                            viewGroupList.add(this)
                                        }
                                    }
                                }

                                regularList.forEach {
                                    it.typeface = ResourcesCompat.getFont(it.context, R.font.regular)
                                }

                                boldList.forEach {
                                    // Keeps the child's existing font and does not replace it with
                                    // the regular one.
                                    it.setTypeface(it.typeface, Typeface.BOLD)
                                }

                                if (viewGroupList.size > 0) {
                                    // Recursion depth follows the view tree depth; each level
                                    // passes all of its non-text children in one call.
                                    applyTypefaceRecursively(*viewGroupList.toTypedArray())
                                }
                            }
                            is TextView -> {
                                // Handles a TextView passed directly, using the same bold rule as
                                // children found in a group.
                                if (view.typeface?.isBold == true) {
                                    view.setTypeface(view.typeface, Typeface.BOLD)
                                } else {
                                    applyRegularTypeface(view)
                                }
                            }
                        }
                    } catch (e:Throwable) {
                        // A failure on one view must not stop the others
                    }
                }
            }
        }
    }

    /**
     * Sets the regular font on a TextView or a TextInputLayout; any other view type is left
     * unchanged.
     */
    private fun applyRegularTypeface(vararg views: View) {
        views.forEach {
            if (it is TextView) {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.regular)
            } else if (it is TextInputLayout) {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.regular)
            }
        }
    }
}
