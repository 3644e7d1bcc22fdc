/*
 * A click listener whose implementations pass accepted clicks to onThrottledClick.
 */
package app.tariffs.widget

import android.view.View

interface ThrottledClickListener : View.OnClickListener {
    fun onThrottledClick(v: View?)
}
