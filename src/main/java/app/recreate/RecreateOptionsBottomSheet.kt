package app.recreate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog.OptionsDialog
import app.ui.binding.FragmentBottomOptionsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.priravik.feature.options.OptionViewFactory
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.ui.widgets.TextAccentButton

/**
 * The options sheet of the trip screen (layout fragment_bottom_options): repeating an order or
 * the return trip, a service dialog shown as a sheet, and saving a trip as a favourite. It lists
 * the options to pick (a copy of the caller's list), the delivery details when the trip has
 * them, two prefilled text fields (the caller's two texts: a name and a phone, or the route
 * ends), an optional custom header view, and the confirm button with the caller's caption.
 * Confirming reports the options, the two texts and the delivery details; closing otherwise
 * reports onDismiss.
 */
class RecreateOptionsBottomSheet : BottomSheetDialogFragment() {

    interface Callbacks {
        fun onDismiss()
        fun onConfirm(options: ArrayList<Option>, b: String?, s: String?, info: DeliveryInfo?)
    }

    private var title: String? = null
    private var deliveryInfo: DeliveryInfo? = null
    private var options: ArrayList<Option> = ArrayList()
    private var firstText: String? = null
    private var secondText: String? = null
    private var caption: String? = null
    private var callbacks: Callbacks? = null
    private var customView: View? = null
    private var confirmed = false
    private var binding: FragmentBottomOptionsBinding? = null

    /** A view shown above the options (e.g. the favourite's name field); set before showing. */
    fun setCustomView(view: View?) {
        customView = view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBottomOptionsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The receivers are plain fields: a recreated sheet has nobody to answer, so it closes.
        if (callbacks == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.header.header.text = title
        binding.header.header.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        customView?.let { custom ->
            (custom.parent as? ViewGroup)?.removeView(custom)
            binding.headerContainer.addView(custom)
        }

        val factory = OptionViewFactory(requireContext(), layoutInflater, object : OptionViewFactory.OptionChangeListener {
            override fun onOptionValueChanged(option: Option, newValue: String?) {
                option.value = newValue
            }
        })
        binding.options.removeAllViews()
        options.forEach { option ->
            binding.options.addView(factory.createOptionView(binding.options, option, false, true))
        }
        OptionViewFactory.hideLastDivider(binding.options)
        binding.optionsScroll.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE

        val delivery = deliveryInfo
        binding.deliveryOptions.visibility = if (delivery != null) View.VISIBLE else View.GONE
        binding.deliveryInfoEdit.setText(delivery?.receiverNote)

        binding.footer.commentLayout.visibility = if (firstText != null) View.VISIBLE else View.GONE
        binding.footer.comment.setText(firstText)
        binding.footer.otherPhonePanel.visibility = if (secondText != null) View.VISIBLE else View.GONE
        binding.footer.otherPhone.setText(secondText)

        binding.actionButton.setSectionText(0, caption)
        binding.actionButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) = confirm()
        })
    }

    private fun confirm() {
        val binding = binding ?: return
        val info = deliveryInfo?.also { it.receiverNote = binding.deliveryInfoEdit.text?.toString() }
        val first = if (firstText != null) binding.footer.comment.text?.toString() else null
        val second = if (secondText != null) binding.footer.otherPhone.text?.toString() else null
        confirmed = true
        callbacks?.onConfirm(options, first, second, info)
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.headerContainer?.removeAllViews()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!confirmed && !(activity?.isChangingConfigurations ?: false)) callbacks?.onDismiss()
    }

    /** Shows the sheet; after the host saved its state the transaction allows state loss. */
    fun showDialog(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) return
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            show(manager, tag)
        }
    }

    fun showSheet(manager: FragmentManager, tag: String?) = showDialog(manager, tag)

    fun safeShow(manager: FragmentManager, tag: String?) = showDialog(manager, tag)

    companion object {
        fun newInstance(
            title: String?,
            info: DeliveryInfo?,
            options: List<Option>,
            from: String?,
            to: String?,
            caption: String?,
            callbacks: Callbacks
        ): RecreateOptionsBottomSheet = RecreateOptionsBottomSheet().also {
            it.title = title
            it.deliveryInfo = info
            it.options = ArrayList(options)
            it.firstText = from
            it.secondText = to
            it.caption = caption
            it.callbacks = callbacks
        }

        /** The same sheet answering an OptionsDialog.Listener (the services dialog shown as a sheet). */
        fun newInstance(
            title: String?,
            info: DeliveryInfo?,
            options: List<Option>,
            from: String?,
            to: String?,
            caption: String?,
            listener: OptionsDialog.Listener
        ): RecreateOptionsBottomSheet = newInstance(title, info, options, from, to, caption, object : Callbacks {
            override fun onDismiss() = listener.onDismiss()
            override fun onConfirm(options: ArrayList<Option>, b: String?, s: String?, info: DeliveryInfo?) =
                listener.onOptionsConfirmed(options, b, s, info)
        })
    }
}
