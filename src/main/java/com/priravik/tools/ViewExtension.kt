package com.priravik.tools

import android.graphics.drawable.Drawable
import android.view.View

/** View helpers that tolerate a missing view. */
object ViewExtension {

    @JvmStatic
    fun setBackground(view: View?, background: Drawable?) {
        view?.background = background
    }

    /** Sets [visibility] only when it differs, so an unchanged view is not laid out again. */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        if (view != null && view.visibility != visibility) view.visibility = visibility
    }
}
