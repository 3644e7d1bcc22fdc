/*
 * Shows toasts from any thread by launching each one on the main dispatcher in GlobalScope, where
 * an exception is only printed. show() and showText() fire and forget. showSingleToast() stores
 * its toast in currentToast, which it and cancel() use to hide the previous one.
 */
package app.ui.misc

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ToastUtils {

    /**
     * Set only by showSingleToast(), so cancel() has no effect on toasts from show() or
     * showText().
     */
    private var currentToast: Toast? = null

    fun cancel() {
        currentToast?.cancel()
        currentToast = null
    }

    fun show(context: Context?, res: Int, long: Boolean) {
        // Returns at once; the toast is built and shown later on the main thread.
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {

            Toast.makeText(
                context,
                res,
                if (long) {
                    Toast.LENGTH_LONG
                } else {
                    Toast.LENGTH_SHORT
                }
            ).show()
        }
    }

    /**
     * Same as show(), but takes text instead of a resource id.
     */
    fun showText(context: Context?, str: String?, long: Boolean) {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {

            Toast.makeText(
                context,
                str,
                if (long) {
                    Toast.LENGTH_LONG
                } else {
                    Toast.LENGTH_SHORT
                }
            ).show()
        }
    }

    /**
     * Keeps the toast so cancel() can hide it; it cancels the previous one, so calls in a row do
     * not stack.
     */
    fun showSingleToast(context: Context?, res: Int, long: Boolean) {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {

            currentToast?.cancel()
            currentToast =
                Toast.makeText(
                    context,
                    res,
                    if (long) {
                        Toast.LENGTH_LONG
                    } else {
                        Toast.LENGTH_SHORT
                    }
                ).also { it.show() }
        }
    }
}
