/*
 * Bottom-sheet panel listing one driver's payment commands. newInstance stores the Pay2Driver in
 * the arguments under "pay_commands" and keeps the listener in a field. onCreate restores the
 * driver, onStart fills the title and the list, and a command click notifies the listener and
 * hides the sheet. The listener is not saved in the bundle, so after recreation it stays null
 * until setListener is called again.
 */
package app.payment

import android.os.Bundle
import android.view.View
import app.dialog.SlidePanelFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.priravik.struct.status.Pay2Driver
import com.priravik.priravik.struct.status.PayCommand

class ContactDriverDialog : SlidePanelFragment(), CommandAdapter.CommandClickListener {

    private var driver: Pay2Driver? = null
    private var listener: PayCommandListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over the arguments; both use the same key.
        val data = savedInstanceState ?: arguments
        if (data != null) {
            driver = data.getParcelable<Pay2Driver>("pay_commands")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("pay_commands", driver)
    }

    override fun onStart() {
        super.onStart()
        // driver must have been restored in onCreate, otherwise the !! throws here.
        title.text = driver!!.title

        val adapter = CommandAdapter(driver!!.commands, this)
        recyclerView.adapter = adapter
        progress.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    override fun onCommandClick(command: PayCommand) {
        if (listener != null) {
            listener!!.onPayCommand(command)
        }
        // The sheet is hidden whether or not a listener is set.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setListener(listener: PayCommandListener?) {
        this.listener = listener
    }

    interface PayCommandListener {
        fun onPayCommand(command: PayCommand)
    }

    companion object {

        fun newInstance(pay2Driver: Pay2Driver, listener: PayCommandListener?): ContactDriverDialog {
            val dialog = ContactDriverDialog()
            dialog.setListener(listener)
            val args = Bundle()
            args.putParcelable("pay_commands", pay2Driver)
            dialog.arguments = args
            return dialog
        }

    }
}
