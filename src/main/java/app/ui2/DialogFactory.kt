/*
 * Builds themed AlertDialogs from one inflated layout and lays out up to three buttons (positive,
 * negative, neutral) in a button row. createDialog and configureCustomButtons follow the same
 * path: set each button's text, click handler and visibility, then call fitButtonsToWidth to cap
 * widths against about 90 percent of the screen width, then call shrinkMultilineButtons. The
 * private getters and WrappedTextChecker count a button only when it is visible and has text.
 * Every click goes to a DialogListener together with the dialog, and the dialogs are created but
 * never shown here.
 */
package app.ui2

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.isVisible
import app.common.makeVisible
import app.common.setGone
import com.priravik.base.R

class DialogFactory {

    companion object {

        fun createDialog(
            context: Context? = null,
            title: CharSequence? = null,
            message: CharSequence? = null,
            cancelable: Boolean? = null,
            positiveButtonText: CharSequence? = null,
            negativeButtonText: CharSequence? = null,
            neutralButtonText: CharSequence? = null,
            callbacks: DialogListener? = null
        ): AlertDialog? {
            // Without a context nothing can be inflated, so callers must handle a null dialog.
            if (context == null) {
                return null
            }

            val builder = AlertDialog.Builder(context, R.style.PriravikDialogTheme)

            // The layout is inflated with no parent, so its views exist only inside the dialog
            // built below.
            val dialogView: View? = LayoutInflater.from(context).inflate(R.layout.dialog_default, null)

            // Элементы UI
            val tvTitle: TextView? = dialogView?.findViewById(R.id.title)
            val tvMessage: TextView? = dialogView?.findViewById(R.id.message)

            // Задаем заголовок и сообщение
            tvTitle?.let {
                // A null or whitespace-only title hides the title view instead of showing an empty
                // line.
                it.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
                it.text = title
            }

            // When message is null, the message view keeps whatever visibility the layout gives
            // it.
            if (message != null) {
                tvMessage.makeVisible()
                tvMessage?.text = message
            }

            builder.setView(dialogView)

            builder.setOnDismissListener {
                callbacks?.onDismiss(it)
            }

            // A null cancelable falls back to true, so back press and outside taps dismiss by
            // default.
            builder.setCancelable(cancelable ?: true)

            // The dialog is created before the button listeners are set up so that each click
            // lambda can pass this same instance to the callbacks.
            val dialog = builder.create()


            val llDialogButtons = dialogView?.findViewById<ViewGroup>(R.id.llDialogButtons)
            val bPositive = dialogView?.findViewById<Button>(R.id.bPositive)
            val bNegative = dialogView?.findViewById<Button>(R.id.bNegative)
            val bNeutral = dialogView?.findViewById<Button>(R.id.bNeutral)

            llDialogButtons.makeVisible()

            // When all three texts are null or blank, a single Ok button is shown as a fallback.
            if (positiveButtonText.isNullOrBlank() && negativeButtonText.isNullOrBlank() && neutralButtonText.isNullOrBlank()) {
                bPositive?.let {
                    it.text = context.getString(R.string.Ok)
                    it.setOnClickListener {
                        // With no callbacks, Ok dismisses the dialog itself. With callbacks,
                        // nothing here dismisses it, so onPositiveClick has to do that.
                        if (callbacks == null) dialog.dismiss() else callbacks.onPositiveClick(dialog)
                    }
                    bPositive.makeVisible()
                }
            } else {
                // A button whose text is blank keeps its layout visibility. Once callbacks exist,
                // its click does nothing unless the matching listener method acts.
                if (!positiveButtonText.isNullOrBlank()) {
                    bPositive?.let {
                        it.text = positiveButtonText
                        it.setOnClickListener { callbacks?.onPositiveClick(dialog) }
                        bPositive.makeVisible()
                    }
                }
                if (!negativeButtonText.isNullOrBlank()) {
                    bNegative?.let {
                        it.text = negativeButtonText
                        it.setOnClickListener { callbacks?.onNegativeClick(dialog) }
                        bNegative.makeVisible()
                    }
                }
                if (!neutralButtonText.isNullOrBlank()) {
                    bNeutral?.let {
                        it.text = neutralButtonText
                        it.setOnClickListener { callbacks?.onNeutralClick(dialog) }
                        bNeutral.makeVisible()
                    }
                }
            }

            // Widths are capped first. The line counts checked in shrinkMultilineButtons then
            // reflect those limits and the measure calls made there.
            fitButtonsToWidth(llDialogButtons)
            shrinkMultilineButtons(llDialogButtons)

            return dialog
        }

        /**
         * createDialog under the argument names some screens use (positiveText, negativeText,
         * listener); it has no title and no neutral button.
         */
        fun createDialog(
            context: Context? = null,
            message: CharSequence? = null,
            cancelable: Boolean? = null,
            positiveText: CharSequence? = null,
            negativeText: CharSequence? = null,
            listener: DialogListener? = null
        ): AlertDialog? = createDialog(
            context = context,
            title = null,
            message = message,
            cancelable = cancelable,
            positiveButtonText = positiveText,
            negativeButtonText = negativeText,
            neutralButtonText = null,
            callbacks = listener
        )

        /**
         * Same button setup as createDialog, but applied to a caller-supplied container. Returns
         * true only if the buttons fit and the container ends up visible with a nonzero measured
         * size. Otherwise the container is hidden, or, on an exception, left as it is, and false
         * is returned.
         */
        fun configureCustomButtons(
            dialog: DialogInterface? = null,
            customButtonsLayout: ViewGroup? = null,
            positiveButtonText: CharSequence? = null,
            negativeButtonText: CharSequence? = null,
            neutralButtonText: CharSequence? = null,
            callbacks: DialogListener? = null
        ): Boolean = runCatching {
            if (customButtonsLayout == null) {
                return false
            }

            customButtonsLayout.makeVisible()
            customButtonsLayout.findViewById<Button>(R.id.bPositive)?.let { bPositive ->
                if (positiveButtonText.isNullOrEmpty()) {
                    bPositive.setGone()
                } else {
                    bPositive.text = positiveButtonText
                    bPositive.setOnClickListener { callbacks?.onPositiveClick(dialog) }
                    bPositive.makeVisible()
                }
            }

            customButtonsLayout.findViewById<Button>(R.id.bNegative)?.let {
                if (negativeButtonText.isNullOrEmpty()) {
                    it.setGone()
                } else {
                    it.text = negativeButtonText
                    it.setOnClickListener { callbacks?.onNegativeClick(dialog) }
                    it.makeVisible()
                }
            }

            customButtonsLayout.findViewById<Button>(R.id.bNeutral)?.let {
                if (neutralButtonText.isNullOrEmpty()) {
                    it.setGone()
                } else {
                    it.text = neutralButtonText
                    it.setOnClickListener { callbacks?.onNeutralClick(dialog) }
                    it.makeVisible()
                }
            }

            // Runs after the setGone calls above, so the positive button is shown again as Ok.
            // Here Ok does not dismiss when callbacks is null.
            if (positiveButtonText.isNullOrEmpty() && negativeButtonText.isNullOrEmpty() && neutralButtonText.isNullOrEmpty()) {
                customButtonsLayout.findViewById<Button>(R.id.bPositive)?.let { bPositive ->
                    bPositive.text = bPositive.context.getString(R.string.Ok)
                    bPositive.setOnClickListener { callbacks?.onPositiveClick(dialog) }
                    bPositive.makeVisible()
                }
            }

            val isFitted = fitButtonsToWidth(customButtonsLayout)
            shrinkMultilineButtons(customButtonsLayout)
            // A container that measures to zero width or height counts as a failure even if
            // fitButtonsToWidth succeeded.
            if (isFitted && customButtonsLayout.isVisible && customButtonsLayout.measuredWidth > 0 && customButtonsLayout.measuredHeight > 0) {
                return true
            } else {
                customButtonsLayout.setGone()

                return false
            }
        }.getOrElse {
            return false
        }

        /**
         * Если видно больше одной кнопки, то уменьшаем размер шрифта у кнопок, в которых слова переносятся
         */
        private fun shrinkMultilineButtons(llDialogButtons: ViewGroup?) {
            if (llDialogButtons == null) return

            val bPositive = llDialogButtons.findViewById<Button?>(R.id.bPositive)
            val bNegative = llDialogButtons.findViewById<Button?>(R.id.bNegative)
            val bNeutral = llDialogButtons.findViewById<Button?>(R.id.bNeutral)
            val visibleCount = listOf(bPositive, bNegative, bNeutral).count { it?.isVisible == true }
            // With one button or none, there is nothing to balance, so text sizes stay unchanged.
            if (visibleCount <= 1) return

            fun shrink(btn: Button?) {
                // Only buttons where WrappedTextChecker finds a word broken across lines are
                // shrunk. Each call shrinks them once.
                if (btn?.isVisible == true && WrappedTextChecker(btn)) {
                    val currentSize = btn.textSize
                    // textSize is in pixels, so 40px becomes 34px, and the size is written back in
                    // pixels.
                    val newSize = (currentSize * 0.85f) // Уменьшаем размер шрифта
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
                }
            }

            shrink(bPositive)
            shrink(bNegative)
            shrink(bNeutral)
        }

        /**
         * Проверяет и корректирует максимальную ширину кнопок, если их размеры
         * превышают допустимую ширину контейнера.
         *
         */
        private fun fitButtonsToWidth(customButtonsLayout: ViewGroup?): Boolean = runCatching {
            if (customButtonsLayout == null) {
                return false
            }

            val bPositive = customButtonsLayout.findViewById<Button>(R.id.bPositive)
            val bNegative = customButtonsLayout.findViewById<Button>(R.id.bNegative)
            val bNeutral = customButtonsLayout.findViewById<Button>(R.id.bNeutral)

            // measure(0, 0) passes an UNSPECIFIED spec, so each button reports the width its text
            // wants before the dialog is laid out.
            bPositive?.measure(0, 0)
            bNegative?.measure(0, 0)
            bNeutral?.measure(0, 0)

            val widthGetter = ButtonMeasuredWidthGetter
            val marginStartGetter = ButtonMarginStartGetter
            val marginEndGetter = ButtonMarginEndGetter
            // The integer division happens first. For example, 1080px gives 1080/100 = 10, times
            // 90 = 900.
            val buttonsContainerWidth = 90 * (customButtonsLayout.context.resources.displayMetrics.widthPixels / 100)

            // Hidden or empty buttons add 0 through the getters, so only shown buttons count
            // toward the total.
            val buttonsSize = widthGetter(bPositive) + widthGetter(bNegative) + widthGetter(bNeutral)
            val buttonMarginsSize = marginEndGetter(bPositive) + marginEndGetter(bNegative) + marginEndGetter(bNeutral) + marginStartGetter(bPositive) + marginStartGetter(bNegative) + marginStartGetter(bNeutral)
            var positiveButtonMaxWidth = 0
            val allButtonsWidth = buttonsSize + buttonMarginsSize

            if (allButtonsWidth > buttonsContainerWidth) {
                // positiveButtonMaxWidth holds the room left for negative and neutral after the
                // positive button and its margins.
                positiveButtonMaxWidth = (buttonsContainerWidth - widthGetter(bPositive) - marginEndGetter(bPositive)) - (bPositive?.marginStart ?: 0)

                // This is the positive button's share of the container in whole percent. With 500
                // out of 900 it is 500/9 = 55, which is over 50, so the button is capped at 50*9 =
                // 450. That cap then becomes the room left for the other two buttons.
                if ((widthGetter(bPositive) / (buttonsContainerWidth / 100)) > 50) {
                    bPositive?.maxWidth = 50 * (buttonsContainerWidth / 100)
                    positiveButtonMaxWidth = bPositive?.maxWidth ?: 0
                }

                // If negative and neutral together need more than that room, they are limited.
                // width and neutralWidth are each half the room minus that button's margins.
                if (positiveButtonMaxWidth < widthGetter(bNegative) + widthGetter(bNeutral)) {
                    val width = (positiveButtonMaxWidth / 2) - marginEndGetter(bNegative) - marginStartGetter(bNegative)
                    val neutralWidth = (positiveButtonMaxWidth / 2) - marginEndGetter(bNeutral) - marginStartGetter(bNeutral)

                    // The wider button first gets everything the narrower one leaves. If that
                    // value is not positive or is more than half the room, both fall back to
                    // halves. In the 450 example with negative 300 and neutral 200, negative would
                    // get 250, which is over 225, so both get 225.
                    if (widthGetter(bNegative) > widthGetter(bNeutral)) {
                        bNegative?.maxWidth = positiveButtonMaxWidth - widthGetter(bNeutral) - marginEndGetter(bNegative) - marginStartGetter(bNegative)

                        if (!((bNegative?.maxWidth ?: 0) > 0
                                && (bNegative?.maxWidth ?: 0) <= (positiveButtonMaxWidth / 2)
                                )

                        ) {
                            bNegative?.maxWidth = width
                            bNeutral?.maxWidth = neutralWidth
                        }
                    } else if (widthGetter(bNeutral) > widthGetter(bNegative)) {
                        val v = positiveButtonMaxWidth - widthGetter(bNegative) - marginEndGetter(bNeutral)
                        val marginS = bNeutral?.marginStart ?: 0
                        bNeutral?.maxWidth = v - marginS

                        if (!((bNeutral?.maxWidth ?: 0) > 0 && (bNeutral?.maxWidth ?: 0) <= (positiveButtonMaxWidth / 2))) {
                            bNegative?.maxWidth = width
                            bNeutral?.maxWidth = neutralWidth
                        }
                    } else {
                        bNegative?.maxWidth = width
                        bNeutral?.maxWidth = neutralWidth
                    }
                }
            }

            // Reports success only if some button is visible and has a nonzero measured size. The
            // container is then measured again so that the new maxWidth limits apply.
            val isVisible = bPositive?.isVisible == true || bNegative?.isVisible == true || bNeutral?.isVisible == true
            val toShow = (bPositive.measuredWidth > 0 || bNegative.measuredWidth > 0 || bNeutral.measuredWidth > 0)
                    && (bPositive.measuredHeight > 0 || bNegative.measuredHeight > 0 || bNeutral.measuredHeight > 0)
            if (isVisible && toShow) {
                customButtonsLayout.measure(0, 0)
                return true
            } else {
                return false
            }
        }.getOrElse {
            false
        }

        /**
         * Функция возвращает true, если don't fit
         */
        private val WrappedTextChecker = object : (Button?) -> Boolean {
            // Returns true when the button's text wraps in the middle of a word rather than only
            // at spaces.
            override fun invoke(button: Button?): Boolean {
                if (button == null) return false

                val lineCount = button.lineCount

                // With a single line there is nothing wrapped, and a missing layout gives no line
                // count, so the result is false.
                if (lineCount <= 1) {
                    return false
                }

                return runCatching {
                    val words = button.text
                        .split("\\s+".toRegex())
                        .filter { it.isNotEmpty() }

                    val wrappedWords = mutableListOf<String>().apply {
                        for (i in 0 until lineCount) {
                            val lineStart = button.layout.getLineStart(i)
                            val lineEnd = button.layout.getLineEnd(i)
                            val sub = button.text.subSequence(lineStart, lineEnd).toString()
                            addAll(sub.split("\\s+".toRegex()).filter { it.isNotEmpty() })
                        }
                    }

                    // Splitting each layout line separately yields extra pieces when a word is
                    // cut. For example, Cancel drawn as Can and cel gives 2 pieces against 1 word,
                    // so the result is true. Any exception gives false.
                    return wrappedWords.size != words.size
                }.getOrDefault(false)
            }
        }

        /**
         * Gives 0 for a null, hidden or text-less button, so such a button adds nothing to the
         * width totals.
         */
        private val ButtonMarginStartGetter = object : (Button?) -> Int {
            override fun invoke(button: Button?): Int {
                if (button == null) return 0

                return if (button.isVisible && !button.text.isNullOrEmpty()) {
                    button.marginStart
                } else {
                    0
                }
            }
        }

        /**
         * Same rule as ButtonMarginStartGetter, applied to the end margin.
         */
        private val ButtonMarginEndGetter = object : (Button?) -> Int {
            override fun invoke(button: Button?): Int {
                if (button == null) return 0

                return if (button.isVisible && !button.text.isNullOrEmpty()) {
                    button.marginEnd
                } else {
                    0
                }
            }
        }

        /**
         * Reads measuredWidth, so the button must have been measured first, as fitButtonsToWidth
         * does.
         */
        private val ButtonMeasuredWidthGetter = object : (Button?) -> Int {
            override fun invoke(button: Button?): Int {
                if (button == null) return 0

                return if (button.isVisible && !button.text.isNullOrEmpty()) {
                    button.measuredWidth
                } else {
                    0
                }
            }
        }

    }
}
