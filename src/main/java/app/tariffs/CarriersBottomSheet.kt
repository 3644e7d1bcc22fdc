/*
 * Shows carriers in a bottom-sheet dialog and reports the one the user taps through a callback.
 * create() stores the selected tariff id and the calculation flag in the arguments, and
 * ViewModelFactoryImpl reads them back to build the view model. The view model's carriers and
 * prices feed the adapter. onAttach must set viewModelFactory before viewModel is first read in
 * onCreate. Tapping a carrier hides the sheet, and the hidden state then dismisses the dialog.
 */
package app.tariffs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import app.common.setGone
import app.ui.binding.TariffsBinding

class CarriersBottomSheet(
    carrierSelected: (Carrier) -> Unit,
    private val carriersFilter: (Carrier) -> Boolean,
) : BaseBottomSheetFragment() {

    /**
     * The framework re-creates fragments through this constructor, so a picked carrier then
     * reaches no caller and every carrier passes the filter.
     */
    constructor() : this({}, { true })

    lateinit var viewModelFactory: CarriersPanelViewModelFactory

    /**
     * Stays 0 until a carrier is tapped.
     */
    private var selectedCarrierId: Int = 0

    private lateinit var binding: TariffsBinding

    /**
     * Stays null until setupDialog succeeds, so the hide and expand calls do nothing before then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private val adapter = CarriersAdapter(object : CarriersAdapter.OnCarrierClickListener {
        override fun onCarrierClick(carrier: Carrier) {
            // The id is only passed to the adapter on the next carriers update.
            selectedCarrierId = carrier.id
            carrierSelected(carrier)
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    })

    private val viewModel: CarriersPanelViewModel by viewModels {
        ViewModelFactoryImpl()
    }

    companion object {

        fun create(
            selectedTariff: Tariff,
            canCalculate: Boolean,
            tariffInfoEnabled: Boolean,
            carrierSelected: (Carrier) -> Unit,
            carriersFilter: (Carrier) -> Boolean = { true }
        ): CarriersBottomSheet {
            return CarriersBottomSheet(carrierSelected, carriersFilter).apply {
                arguments = Bundle().apply {
                    putBoolean("tariffInfoEnabled", tariffInfoEnabled)
                    // The single tariff id goes in as a one-element list under the key
                    // ViewModelFactoryImpl reads.
                    putIntegerArrayList("selectedTariffs", arrayListOf(selectedTariff.id))
                    putBoolean("canCalculate", canCalculate)
                }
            }
        }
    }

    private val bottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Hiding by tap or by swipe closes the dialog, and state loss is allowed
                        // so this also works after state is saved.
                        dismissAllowingStateLoss()
                    }
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Nothing injects the sheet, so its factory comes from the application's component.
        if (!::viewModelFactory.isInitialized) {
            viewModelFactory = TariffPanelsEntryPoint.from(context).carriersPanelViewModelFactory()
        }
    }

    private fun expandSheet() {
        if (canExpand()) {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        // The binding is inflated here, before setupDialog, so the adapter and observers are set
        // before the view is placed in the dialog.
        binding = TariffsBinding.inflate(LayoutInflater.from(context), null, false)

        binding.itemCategoryHeader.root.setGone()
        binding.rvTariffs.adapter = adapter

        // Each emission is filtered again and shown with whatever carrier was last tapped.
        viewModel.carriers.observe(this) { carriers ->
            adapter.setCarriers(carriers.filter(carriersFilter), selectedCarrierId)
        }

        viewModel.prices.observe(this) {
            adapter.setPrices(it)
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        try {
            dialog.setContentView(binding.root)
            // The cast fails if the root has no parent, and the catch below handles that.
            val parent = binding.root.parent as View
            bottomSheetBehavior = BottomSheetBehavior.from(parent).apply {
                isFitToContents = true

                isHideable = true

                // With collapsing skipped, the sheet moves straight between expanded and hidden.
                skipCollapsed = true

                addBottomSheetCallback(bottomSheetCallback)
            }
            // Expansion waits 200 ms so that it runs after the dialog lays out.
            binding.root.postDelayed({ expandSheet() }, 200)
        } catch (e: Throwable) {
            // Any failure closes the dialog so that no half-built sheet is shown.
            dismissAllowingStateLoss()
        }
    }

    private inner class ViewModelFactoryImpl : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A missing list becomes empty through orEmpty, and canCalculate defaults to false.
            val selectedIds = requireArguments().getIntegerArrayList("selectedTariffs")
            val canCalc = requireArguments().getBoolean("canCalculate", false)

            @Suppress("UNCHECKED_CAST")
            return viewModelFactory.create(selectedIds.orEmpty(), canCalc) as T
        }
    }
}
