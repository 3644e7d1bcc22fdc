package app.order.waitsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.dialog.CoroutineSheetFragment
import app.ui.binding.WaitDriverOfferPanelBinding
import com.priravik.base.R
import com.priravik.priravik.struct.WaitDriverOffer
import com.priravik.priravik.ui.widgets.TextAccentButton

/**
 * The "wait for your driver" offer the trip screen shows as a sheet (WaitDriverOffer panel type
 * Sheet) while a driver is on the way: a title, the description and a button to cancel the order
 * anyway, which goes to the host activity when it is a Listener; the sheet then closes.
 */
class WaitDriverOfferSheet : CoroutineSheetFragment() {

    /** The host's handling of the cancel button. */
    interface Listener {
        fun onWaitDriverOfferCancelOrder(orderId: Long?)
    }

    private var binding: WaitDriverOfferPanelBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = WaitDriverOfferPanelBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val orderId = arguments?.takeIf { it.containsKey(KEY_ORDER_ID) }?.getLong(KEY_ORDER_ID)
        b.title.setText(R.string.WaitDriverOfferTitle)
        b.subtitle.setText(R.string.WaitDriverOfferDescriptionSheet)
        b.actionButton.setSectionText(0, getString(R.string.WaitDriverOfferButtonSheet))
        b.actionButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                (activity as? Listener)?.onWaitDriverOfferCancelOrder(orderId)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_OFFER = "offer"

        /** The order id and the offer travel in the arguments, so a recreated sheet keeps them. */
        fun newInstance(orderId: Long?, offer: WaitDriverOffer): WaitDriverOfferSheet =
            WaitDriverOfferSheet().apply {
                arguments = bundleOf(KEY_OFFER to offer).also { args ->
                    if (orderId != null) args.putLong(KEY_ORDER_ID, orderId)
                }
            }
    }
}
