/*
 * Edit text that turns a soft keyboard's single-character backspace into DEL key events. It also
 * reports a released back key before the IME handles it. The wrapping input connection is created
 * each time the IME connects, so key listeners on the view see deletions even from keyboards that
 * delete text directly.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

class TokenEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var imeBackListener: ImeBackListener? = null

    private inner class DeleteKeyInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {

            // Only a deletion of exactly one character before the cursor is converted. && skips
            // the key-up if the key-down is not accepted, and larger deletions pass through
            // unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return super.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        super.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }

            return super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // mutable true allows the wrapped target to be replaced later through setTarget.
        return DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of back fires the listener, so one press notifies once; the event is
        // then passed to dispatchKeyEvent and its result returned.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            imeBackListener?.onImeBack()
        }

        return super.dispatchKeyEvent(event)
    }

    fun setOnImeBackListener(listener: ImeBackListener?) {
        imeBackListener = listener
    }

    interface ImeBackListener {
        fun onImeBack()
    }
}
