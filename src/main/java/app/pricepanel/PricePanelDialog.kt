package app.pricepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.PriceBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.priravik.struct.PriceDetails
import com.priravik.priravik.ui.widgets.TextAccentButton

/**
 * The price panel of the trip and order screens (layout fragment_price): a wheel of the prices
 * the user may pick, a title and the confirm button. The picked price goes to the callback given
 * to [newInstance] and to a [ResultListener]; with nothing to pick the listener hears a message.
 */
class PricePanelDialog : BottomSheetDialogFragment() {

    /** Hears the picked price, or a message when there is no price to pick. */
    interface ResultListener {
        fun onPriceSelected(price: String)
        fun onMessage(message: String)
    }

    private var onPriceChanged: ((String?) -> Unit)? = null
    private var resultListener: ResultListener? = null
    private var prices: List<String> = emptyList()
    private var title: String? = null
    private var binding: PriceBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PriceBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The receivers are plain fields: after recreation the panel has nothing to report to.
        if (onPriceChanged == null && resultListener == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.title.text = title ?: getString(R.string.ChangePrice)
        binding.loader.visibility = View.GONE
        val picker = binding.numberPicker
        if (prices.isEmpty()) {
            picker.visibility = View.GONE
            binding.orderButton.isEnabled = false
            resultListener?.onMessage(getString(R.string.ProgramErrorMsg))
            return
        }
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = prices.size - 1
        picker.displayedValues = prices.toTypedArray()
        picker.wrapSelectorWheel = false
        binding.orderButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                val price = prices.getOrNull(picker.value)
                onPriceChanged?.invoke(price)
                price?.let { resultListener?.onPriceSelected(it) }
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the panel; after the host saved its state the transaction allows state loss. */
    fun showDialog(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) return
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            show(manager, tag)
        }
    }

    companion object {
        /**
         * [details] holds the prices to offer: a list (its items as text), a PriceDetails (its
         * price) or a single value.
         */
        fun newInstance(onPriceChanged: (String?) -> Unit, details: Any?): PricePanelDialog =
            PricePanelDialog().also {
                it.onPriceChanged = onPriceChanged
                it.setDetails(details)
            }

        fun newInstance(listener: ResultListener, details: Any?): PricePanelDialog =
            PricePanelDialog().also {
                it.resultListener = listener
                it.setDetails(details)
            }

        private fun PricePanelDialog.setDetails(details: Any?) {
            prices = when (details) {
                null -> emptyList()
                is PriceDetails -> listOfNotNull(details.price ?: details.priceText)
                is Iterable<*> -> details.mapNotNull { it?.toString()?.takeIf { text -> text.isNotBlank() } }
                is Array<*> -> details.mapNotNull { it?.toString()?.takeIf { text -> text.isNotBlank() } }
                else -> listOf(details.toString())
            }
            title = (details as? PriceDetails)?.description
        }
    }
}
