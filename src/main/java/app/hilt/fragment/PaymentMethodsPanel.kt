package app.hilt.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.PaymentAnalytics
import app.common.makeVisible
import app.common.setGone
import app.dialog.AlertDialogFragment
import app.ui.binding.PaymentMethodsPanelBinding
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import com.priravik.priravik.feature.kaspro.KasproTopUpMethodDialogFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.payments.panel.PaymentMethodsViewModel
import ui.adapters.PaymentMethodAdapter

/**
 * The bottom sheet where the user picks the payment method of an order or of a trip. It shows
 * the cached methods at once and the list loaded for the trip and its tariffs when it arrives;
 * picking a method reports it and closes the sheet. Without any method it closes by itself.
 */
class PaymentMethodsPanel : HiltFragmentBase() {

    /** Hears the choice (order screens). */
    interface Listener {
        fun onPaymentMethodSelected(method: PaymentMethod)

        fun onPanelDismissed()
    }

    /** Hears the choice (trip editing). */
    interface Callback {
        fun paymentMethodSelected(method: PaymentMethod)

        fun onCancel()
    }

    /** Set by the injector. */
    lateinit var paymentsAnalytics: PaymentAnalytics

    private val viewModel by viewModels<PaymentMethodsViewModel>()

    // The receivers are plain fields, so a recreated sheet reports to nobody.
    private var listener: Listener? = null
    private var callback: Callback? = null

    private var binding: PaymentMethodsPanelBinding? = null
    private var adapter: PaymentMethodAdapter? = null
    private var selectedMethod: PaymentMethod? = null
    private var methodChosen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panelBinding = PaymentMethodsPanelBinding.inflate(inflater, container, false)
        binding = panelBinding
        return panelBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val panelBinding = binding ?: return
        val methodAdapter = PaymentMethodAdapter(requireContext(), AdapterCallbacks(), selectedMethod)
        adapter = methodAdapter
        panelBinding.paymentsList.layoutManager = LinearLayoutManager(requireContext())
        panelBinding.paymentsList.adapter = methodAdapter

        viewModel.paymentMethods.observe(viewLifecycleOwner) { (methods, selected) ->
            selectedMethod = selected
            methodAdapter.updateMethods(methods, selected)
        }
        // The big loader stands in for an empty list; the small one shows while a shown list is
        // being reloaded.
        viewModel.emptyVisible.observe(viewLifecycleOwner) { empty ->
            if (empty) panelBinding.loaderContainer.makeVisible() else panelBinding.loaderContainer.setGone()
        }
        viewModel.hasPaymentMethods.observe(viewLifecycleOwner) { reloading ->
            if (reloading) panelBinding.smallLoader.makeVisible() else panelBinding.smallLoader.setGone()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { messageId ->
            Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show()
        }
        viewModel.closeEvent.observe(viewLifecycleOwner) { dismissAllowingStateLoss() }

        if (savedInstanceState == null) {
            viewModel.readArguments(arguments)
        } else {
            viewModel.updatePaymentMethods()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!methodChosen) {
            listener?.onPanelDismissed()
            callback?.onCancel()
        }
    }

    private fun onMethodSelected(method: PaymentMethod) {
        methodChosen = true
        paymentsAnalytics.trackPaymentChanged(selectedMethod, method)
        listener?.onPaymentMethodSelected(method)
        callback?.paymentMethodSelected(method)
        dismissAllowingStateLoss()
    }

    private inner class AdapterCallbacks : PaymentMethodAdapter.Callbacks {
        override fun onMethodInfoClick(paymentMethod: PaymentMethod) {
            // An account's details (balance, cards, history, top-up) are its own screen.
            if (paymentMethod.isAccount == true) {
                startActivity(PaymentAccountActivity.createIntent(requireContext(), paymentMethod))
                dismissAllowingStateLoss()
                return
            }
            // A Kaspro wallet's details are its top-up methods.
            if (paymentMethod.type == "Kaspro") {
                KasproTopUpMethodDialogFragment.newInstance(paymentMethod.account).show(childFragmentManager, "kaspro_top_up")
                return
            }
            val info = paymentMethod.premialInfo ?: paymentMethod.description
            if (info.isNullOrBlank()) return
            paymentsAnalytics.trackPremiumInfo()
            AlertDialogFragment.newInstance(
                null, null, null,
                paymentMethod.title ?: paymentMethod.name, info,
                null, null, getString(R.string.Ok),
                true, 0
            ).show(childFragmentManager, "payment_method_info")
        }

        override fun onMethodSelected(paymentMethod: PaymentMethod) {
            this@PaymentMethodsPanel.onMethodSelected(paymentMethod)
        }

        override fun onAddClick() {
            // Creating a wallet happens on its own screen; the list is reloaded on return.
            CreateKasproWalletActivity.createIntent(requireContext())?.let { startActivity(it) }
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val EXTRA_TRIP_ID = "extraTripId"
        private const val EXTRA_SELECTED_PAYMENT_METHOD = "extraSelectedPaymentMethod"
        private const val EXTRA_SELECTED_TARIFFS = "extraSelectedTariffs"

        /**
         * The keys are the ones PaymentMethodsViewModel.readArguments reads; a null trip id is
         * stored as -1.
         */
        private fun create(tripId: Long?, paymentMethod: PaymentMethod?, selectedTariffs: List<Int>?) =
            PaymentMethodsPanel().apply {
                arguments = bundleOf(
                    EXTRA_TRIP_ID to (tripId ?: -1L),
                    EXTRA_SELECTED_PAYMENT_METHOD to paymentMethod,
                    EXTRA_SELECTED_TARIFFS to selectedTariffs?.let { ArrayList(it) },
                )
                selectedMethod = paymentMethod
            }

        fun newInstance(
            listener: Listener?,
            tripId: Long?,
            paymentMethod: PaymentMethod?,
            selectedTariffs: List<Int>?,
        ): PaymentMethodsPanel = create(tripId, paymentMethod, selectedTariffs).also { it.listener = listener }

        fun newInstance(
            callback: Callback?,
            tripId: Long?,
            paymentMethod: PaymentMethod?,
            selectedTariffs: List<Int>?,
        ): PaymentMethodsPanel = create(tripId, paymentMethod, selectedTariffs).also { it.callback = callback }
    }
}
