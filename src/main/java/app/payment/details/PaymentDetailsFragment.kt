/*
 * Shows one payment method's details (name, premium panel, bound bank cards, replenish link and
 * debt panel) and passes user taps to a host-supplied Callbacks. Data arrives from
 * PaymentDetailsViewModel LiveData, which onViewCreated observes before calling loadArguments, so
 * the first emissions already reach the bind and update methods. Card actions such as setting the
 * default card or deleting a card go to the view model. While a default-card change is pending the
 * adapter is read-only; a failed result, an error or a new card list unlocks it. Callbacks live
 * only in a field, not in the arguments bundle.
 */
package app.payment.details

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.payments.account.details.AccountDetailsBaseFragment
import com.priravik.priravik.feature.payments.account.details.PaymentDetailsViewModel
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.tools.ViewExtension
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.analytics3.ArrearsTracker
import app.analytics3.PaymentAnalytics
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.dialog.AlertDialogFragment.AlertDialogListenerAdapter
import app.model.AcquiringResponse
import app.model.PaymentDetailsDataset
import app.ui.binding.PaymentDetailsBinding
import app.ui.misc.PlateDividerDecoration
import app.ui2.AppUtils
import app.ui2.SnackbarHelper
import ui.adapters.BankCardAdapter
import java.util.Locale
import javax.inject.Inject

class PaymentDetailsFragment : AccountDetailsBaseFragment() {

    /**
     * Every call site uses a safe call, so with no Callbacks set the taps do nothing beyond any
     * analytics they record.
     */
    interface Callbacks {
        fun onInfoRequested()
        fun onEditRequested()
        fun onMethodSelected(methodId: Int)
        fun onAddCardRequested()
        fun onPaymentDeleted()
        fun onDebtInfoRequested()
    }

    companion object {

        /**
         * Only the payment method goes into the arguments bundle. A fragment re-created by the
         * framework through its no-arg constructor has no callbacks until setCallbacks is called
         * again.
         */
        fun newInstance(paymentMethod: PaymentMethod?, callbacks: Callbacks?): PaymentDetailsFragment {
            return PaymentDetailsFragment().apply {
                setCallbacks(callbacks)
                arguments = bundleOf(
                        "payment_method" to paymentMethod,
                )
            }
        }
    }

    @Inject lateinit var remoteConfig : RemoteConfigManager
    @Inject lateinit var paymentsAnalytics: PaymentAnalytics
    @Inject lateinit var debtInfoAnalytics: ArrearsTracker

    private val viewModel: PaymentDetailsViewModel by viewModels()
    private lateinit var binding: PaymentDetailsBinding

    /**
     * Stays null until bindPaymentMethod builds one for a method that shows cards. The read-only
     * toggles use safe calls, so they do nothing before then.
     */
    private var cardsAdapter: BankCardAdapter? = null

    private var callbacks: Callbacks? = null

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // Falls back to the base snackbar when the helper returns null.
        return SnackbarHelper.makeSnackbar(binding.cardsPanel, message, duration) ?: super.showSnack(message, duration)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This runs only after setHasOptionsMenu(true), which happens when hasName emits true.
        inflater.inflate(R.menu.payment_info_desription, menu)
        val color = ContextCompat.getColor(requireContext(), R.color.IconLight)
        AppUtils.tintMenu(menu, color)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_payment_info) {
            paymentsAnalytics.trackPremiumInfo()
            callbacks?.onInfoRequested()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.hasName.observe(viewLifecycleOwner) { setHasOptionsMenu(it) }

        viewModel.paymentDetails.observe(viewLifecycleOwner) { bindPaymentMethod(it) }
        viewModel.bankCards.observe(viewLifecycleOwner) { updateBankCards(it) }

        viewModel.cardDeleted.observe(viewLifecycleOwner) { (methodId, response) ->
            handlePaymentResult(methodId, response)
        }

        viewModel.defaultCardSet.observe(viewLifecycleOwner) { response ->
            handleSuccessMessage(response)
        }

        // Runs after all observers are registered. Saved state takes precedence over arguments, so
        // after recreation the view model reloads from what saveState wrote, not from the
        // newInstance bundle.
        viewModel.loadArguments(savedInstanceState ?: arguments)
    }

    private fun updateBankCards(list: List<BankCard>) {
        // A new list ends any pending default-card change, so the adapter is unlocked before its
        // cards are replaced.
        cardsAdapter?.setReadOnly(false)
        cardsAdapter?.setCards(list.toMutableList<BankCard?>())
    }

    private fun handlePaymentResult(cardId: Long, response: AcquiringResponse?) {
        // A null response is ignored entirely: no message is shown and no analytics are recorded.
        val data = response ?: return

        data.errorMessage?.takeIf { it.isNotBlank() }?.let {
            showSnackMessage(it, -1)
        }

        // The deletion is tracked for any id other than -1, even when an error message was shown
        // above.
        if (cardId != -1L) {
            paymentsAnalytics.trackPayDelete()
        }
    }

    private fun bindPaymentMethod(paymentDetails: PaymentDetailsDataset?) {
        val paymentMethod = paymentDetails?.paymentMethod

        // This runs on every paymentDetails emission, so listeners and the layout manager are set
        // again each time. The decoration count check keeps a single divider decoration.
        binding.premialPanel.setOnClickListener(this::onEditClick)
        binding.historyPanel.setOnClickListener { onPayClick(paymentMethod, it) }
        binding.replenishment.setOnClickListener(this::onAddCardClick)

        binding.cardsList.layoutManager = LinearLayoutManager(binding.cardsList.context)
        binding.cardsList.isNestedScrollingEnabled = false
        binding.cardsList.setHasFixedSize(true)
        if (binding.cardsList.itemDecorationCount == 0) {
            binding.cardsList.addItemDecoration(PlateDividerDecoration(binding.cardsList.context))
        }

        binding.realSubtitle.text = paymentMethod?.name

        // The premium panel needs both the method enabled and promo enabled; a null in either
        // counts as false and hides the panel.
        if (paymentMethod?.isEnabled == true && paymentDetails?.isEnabledPromo == true) {
            ViewExtension.setVisibility(binding.premialPanel, View.VISIBLE)

            if (!paymentMethod.premiumSubtitle.isNullOrBlank()) {
                // The subtitle badge is built with size 24 and the description badge with 16.
                val text = AppUtils.insertPremiumBadge(requireContext(), paymentMethod.premiumSubtitle, 24)
                binding.premialSubtitle.setText(text, TextView.BufferType.SPANNABLE)

                if (!paymentMethod.premiumDescription.isNullOrBlank()) {
                    // Rewrites the model's description in place, turning CRLF breaks into <br/>
                    // tags. After the first pass no "\r\n" remains, so a later bind leaves it
                    // unchanged.
                    paymentMethod.premiumDescription = paymentMethod.premiumDescription?.replace("\r\n", "<br/>")

                    val text = AppUtils.insertPremiumBadge(requireContext(), paymentMethod.premiumDescription ?: "", 16)
                    binding.premialDescription.setText(text, TextView.BufferType.SPANNABLE)
                    binding.premialDescription.makeVisible()
                } else {
                    binding.premialDescription.setText("")
                    binding.premialDescription.setGone()
                }
            } else {
                binding.premialSubtitle.setText("")
            }
        } else {
            binding.premialPanel.setGone()
        }

        // The OR keeps the existing paint flags and adds underline, so repeated binds leave the
        // flags the same.
        binding.replenishment.paintFlags = binding.replenishment.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The link shows only when replenishing is allowed and the method is enabled; null counts
        // as false.
        binding.replenishment.setVisibilityByState(paymentMethod?.isReplenishAllowed == true && paymentMethod.isEnabled == true)

        if (paymentMethod?.hasCards == true && paymentMethod.isEnabled == true) {
            // The panel shows when new cards may be bound, even with an empty list, or when cards
            // already exist. For example, binding not allowed and no cards hides the panel and
            // builds no adapter, so cardsAdapter keeps any earlier instance.
            val hasCards = paymentDetails?.isAllowedCardBinding == true || !paymentMethod.bankCards.isNullOrEmpty()
            binding.cardsPanel.setVisibilityByState(hasCards)

            if (hasCards) {
                // Each bind creates a new adapter that replaces the previous one. Its listener
                // captures this bind's paymentMethod.
                cardsAdapter = BankCardAdapter(paymentMethod.bankCards, paymentDetails?.isAllowedCardBinding == true, object : BankCardAdapter.BankCardListener {

                    override fun onAddClick() {
                        paymentsAnalytics.trackPayAddClick(paymentMethod.bankCards)
                        callbacks?.onPaymentDeleted()
                    }

                    override fun onCheckedChanged(cardId: Long, useBonus: Boolean){
                        // Locks the list until handleSuccessMessage fails, onError runs or a new
                        // card list arrives. Unchecking sends a null card id, and a missing
                        // accountId is sent as 0.
                        cardsAdapter?.setReadOnly(true)
                        viewModel.setDefaultBankCard(paymentMethod.accountId ?: 0, if (useBonus) cardId else null)
                    }

                    override fun onDeleteClick(bankCard: BankCard) {
                        // Deletion is requested only from the dialog's neutral-click handler; a
                        // missing card id is sent as 0.
                        val message = String.format(getString(R.string.delete_bind_card), bankCard.maskedNumber)
                        showDialogWithText(object : AlertDialogListenerAdapter() {
                            override fun onNeutralClick(which: Int) {
                                viewModel.deleteBankCard(paymentMethod.accountId, bankCard.id ?: 0L)
                            }
                        }, null, message, true, getString(R.string.Yes), getString(R.string.No), null, 0)
                    }

                })
                binding.cardsList.adapter = cardsAdapter
            }
        } else {
            binding.cardsPanel.setGone()
        }

        // show debt info
        var showDebtInfo = false
        // Needs a non-blank debtSum and a cached flag that is not "0", "no" or "false", compared
        // after lowercasing. A missing cached value gives null, which is not in the list, so the
        // panel shows. For example, "False" hides it and "1" shows it.
        if (!paymentMethod?.debtSum.isNullOrBlank()) {
            val config = remoteConfig.getCachedString("showDebtInfo")?.lowercase(Locale.ROOT)
            showDebtInfo = config !in listOf("0", "no", "false")
        }
        binding.debtPanel.visibility = if (showDebtInfo) View.VISIBLE else View.GONE
        // The text and click listener are set even when the panel is hidden.
        binding.debtValue.text = paymentMethod?.debtSum
        binding.debtPanel.setOnClickListener(this::onDebtInfoClick)

    }

    private fun onEditClick(view: View) {
        paymentsAnalytics.trackPremium()
        callbacks?.onEditRequested()
    }

    private fun onPayClick(paymentMethod: PaymentMethod?, view: View) {
        paymentsAnalytics.trackAccountHistoryOpen()
        // A null id skips the callback, but the history open is still tracked.
        paymentMethod?.id?.let {
            callbacks?.onMethodSelected(it)
        }
    }

    private fun onAddCardClick(view: View) {
        callbacks?.onAddCardRequested()
    }

    private fun onDebtInfoClick(view: View) {
        debtInfoAnalytics.onArrearsOpen()
        callbacks?.onDebtInfoRequested()
    }

    private fun handleSuccessMessage(response: SuccessMessageResponse?) {
        // On success the adapter stays read-only here while the cards are fetched again. A failed
        // or null response unlocks it immediately.
        if (response?.success == true) {
            showSnackMessage(response.message, -1)
            refreshData()
        } else {
            cardsAdapter?.setReadOnly(false)
        }
    }

    override fun onError(exception: Exception?) {
        super.onError(exception)
        // Any error reported through the base class also unlocks the card list.
        cardsAdapter?.setReadOnly(false)
    }

    /**
     * Public so the host can trigger a card reload, which is also used after a successful
     * default-card change.
     */
    fun refreshData() {
        viewModel.refreshBankCards()
    }

    fun setCallbacks(callbacks: Callbacks?){
        this.callbacks = callbacks
    }

}
