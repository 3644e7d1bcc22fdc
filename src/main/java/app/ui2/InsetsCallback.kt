/*
 * Window insets listener that stores the top system bar inset in a shared IntRef and reports it
 * through onTopInset.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

// Reports the top system bar inset once, the first time it is seen.
class InsetsCallback(
    private val topInset: Ref.IntRef,
    val onTopInset: (statusBarSize: Int) -> Unit
) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(view: View, insets: WindowInsetsCompat, rect: Rect): WindowInsetsCompat {
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )
        // It reports only while the stored value is 0, so a top inset of 0 leaves it 0 and the
        // callback runs again on the next dispatch. Exceptions from the callback are swallowed,
        // and insets are returned unconsumed.
        if (topInset.element == 0) {
            topInset.element = systemBars.top
            runCatching {
                onTopInset.invoke(topInset.element)
            }
        }
        return insets
    }
}
