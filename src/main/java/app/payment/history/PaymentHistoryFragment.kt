/*
 * Shows a payment account's movement history in a list, with an empty-state view when there are no
 * movements. The view model is created through the activity's factory, fed the fragment arguments
 * or the saved state, and asked to save its state again on save. Its movements go to the adapter,
 * and its loading flag is relayed to the host as onPaymentSelected(null) or onCancelled. Views
 * must be set up before the observers are attached, because movements that arrive while the
 * adapter is null are dropped.
 */
package app.payment.history

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.priravik.priravik.feature.core.BaseViewFragment
import app.ui.binding.FragmentPaymentHistoryBinding
import app.ui.misc.PlateDividerDecoration
import app.ui2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.payments.account.history.PaymentHistoryViewModel
import com.priravik.priravik.struct.AccountMovement
import com.priravik.tools.ui.PaddingItemDecoration
import ui.adapters.AccountMovementAdapter

class PaymentHistoryFragment : BaseViewFragment() {
    companion object {
        fun newInstance(callbacks: Callbacks?, paymentMethod: PaymentMethod?): PaymentHistoryFragment {
            val fragment = PaymentHistoryFragment()
            // bundleOf accepts only values a Bundle can hold, so PaymentMethod must be such a
            // type; null is stored as is.
            fragment.arguments = bundleOf("payment_method" to paymentMethod)
            fragment.setCallbacks(callbacks)
            return fragment
        }
    }
    interface Callbacks {
        fun onPaymentSelected(paymentMethod: String?)
        fun onCancelled()
    }
    /**
     * Lives only on this instance and is not in the arguments, so a fragment recreated by the
     * system has none until setCallbacks is called again.
     */
    private var callbacks: Callbacks? = null
    fun setCallbacks(callbacks: Callbacks?) {
        this.callbacks = callbacks
    }
    // Not a Hilt fragment: the view model comes from the account screen's (Hilt) factory.
    private val viewModel: PaymentHistoryViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private lateinit var binding: FragmentPaymentHistoryBinding
    private var adapter: AccountMovementAdapter? = null

    private fun showMovements(movements: List<AccountMovement>?) {
        // A null list is ignored, so the adapter keeps showing the previous movements.
        if (movements == null) return
        adapter?.submitList(movements)
    }

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // Falls back to the base snackbar when the helper returns null. binding is lateinit, so
        // this throws if called before onCreateView.
        val snackbar = SnackbarHelper.makeSnackbar(binding.historyList, message, duration)
        return snackbar ?: super.showSnack(message, duration)
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        val list = binding.historyList
        val context = list.context
        list.layoutManager = LinearLayoutManager(context)
        adapter = AccountMovementAdapter(list.context, null)
        list.attachAdapter(adapter, false)

        list.setEmptyView(binding.emptyLayout.root)

        val dimen = list.resources.displayMetrics
        // Converts 16 dp to pixels and truncates; on a screen with density 2.0 this gives 32 px.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            dimen
        ).toInt()

        // Decorations apply in the order they are added: the divider first, then the padding.
        list.addItemDecoration(PlateDividerDecoration(list.context))
        list.addItemDecoration(PaddingItemDecoration(0, padding, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = FragmentPaymentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its own state here, and onViewCreated hands that bundle back to
        // init after recreation.
        viewModel.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyLayout.emptyText.setText(R.string.history_balance_empty)

        // Must run before the observers below, since showMovements relies on the adapter created
        // here.
        setViewsListeners()

        viewModel.movements.observe(viewLifecycleOwner, this::showMovements)
        // A loading value of true is reported as onPaymentSelected(null) and false as onCancelled.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                callbacks?.onPaymentSelected(null)
            } else {
                callbacks?.onCancelled()
            }
        }

        // On first creation savedInstanceState is null, so the arguments holding "payment_method"
        // are used. After recreation the saved bundle is used instead, so init must handle both.
        viewModel.init(savedInstanceState ?: arguments)
    }
}
