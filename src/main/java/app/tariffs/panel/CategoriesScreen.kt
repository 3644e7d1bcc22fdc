package app.tariffs.panel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.makeVisible
import app.common.setGone
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import app.tariffs.BaseBottomSheetFragment
import app.tariffs.TariffPanelsEntryPoint
import app.ui.binding.TariffsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.priravik.base.R
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory

/**
 * The sheet with the tariffs of one category and their calculated prices. Tapping a tariff of a
 * single-choice category picks it at once; in a category that allows several, tariffs are
 * toggled and the select button confirms them. The chosen tariffs go to the callbacks and the
 * sheet closes. The order it prices is the copy the screens put in the memory cache under
 * "ORDER_OBJECT" before opening it.
 */
class CategoriesScreen : BaseBottomSheetFragment() {

    /** Either of the two receivers below. */
    interface Callbacks

    /** Hears the chosen tariffs (order screen). */
    interface Callback : Callbacks {
        fun onTariffSelected(tariffs: List<Tariff>?, carrier: Carrier?)
    }

    /** Hears the chosen tariffs (trip editing). */
    interface Listener : Callbacks {
        fun onTariffSelected(useParams: MutableList<Tariff>, carrier: Carrier?)
    }

    lateinit var viewModelFactory: TariffsPanelViewModelFactory

    // A plain field: a recreated sheet looks for its receiver again in onAttach.
    private var callbacks: Callbacks? = null

    private var binding: TariffsBinding? = null

    private val viewModel: TariffsPanelViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return viewModelFactory.create(arguments) as T
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (callbacks == null) {
            callbacks = (parentFragment as? Callbacks) ?: (context as? Callbacks)
        }
        if (!::viewModelFactory.isInitialized) {
            viewModelFactory = TariffPanelsEntryPoint.from(context).tariffsPanelViewModelFactory()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screenBinding = TariffsBinding.inflate(inflater, container, false)
        binding = screenBinding
        return screenBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenBinding = binding ?: return
        val adapter = TariffsAdapter(
            onTariffClicked = { viewModel.toggleTariff(it) },
            onDescriptionClicked = { showDescription(it) }
        )
        screenBinding.rvTariffs.layoutManager = LinearLayoutManager(requireContext())
        screenBinding.rvTariffs.adapter = adapter
        screenBinding.rvCategories.setGone()
        screenBinding.bSelect.setGone()
        screenBinding.bSelect.setOnClickListener { viewModel.confirmSelection() }

        viewModel.calculatedPrices.observe(viewLifecycleOwner) { (category, items) ->
            showHeader(category)
            screenBinding.flLoaderContainer.setGone()
            adapter.setItems(items)
            // The select button is needed only where several tariffs can be chosen.
            if (items.any { it.isMultiply }) screenBinding.bSelect.makeVisible() else screenBinding.bSelect.setGone()
        }
        viewModel.tariffList.observe(viewLifecycleOwner) { tariffs -> onTariffsChosen(tariffs) }
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showHeader(category: TariffCategory?) {
        val header = binding?.itemCategoryHeader ?: return
        header.title.text = category?.categoryName
        header.subtitle.text = category?.categorySubtitle
        if (category?.categorySubtitle.isNullOrBlank()) header.subtitle.setGone() else header.subtitle.makeVisible()
        val icon = TariffCategory.getCategoryIcon(requireContext(), category?.categoryCode)
        if (icon != 0) header.icon.setImageResource(icon)
    }

    private fun showDescription(item: TariffsAdapter.TariffItem) {
        TariffDescriptionActivity.start(requireContext(), item.id, -1)
    }

    private fun onTariffsChosen(tariffs: List<Tariff>) {
        when (val receiver = callbacks) {
            is Callback -> receiver.onTariffSelected(tariffs, null)
            is Listener -> receiver.onTariffSelected(tariffs.toMutableList(), null)
        }
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * The argument keys are the ones TariffsPanelViewModel reads. tariffInfoEnabled turns on
         * the tariff descriptions; showCategories also lists the other categories.
         */
        fun create(
            callbacks: Callbacks?,
            categoryCode: String,
            selectedTariffIds: List<Int>?,
            tariffInfoEnabled: Boolean,
            showCategories: Boolean = false,
        ): CategoriesScreen = CategoriesScreen().apply {
            arguments = Bundle().apply {
                putString("categoryCode", categoryCode)
                putBoolean("tariffInfoEnabled", tariffInfoEnabled)
                putBoolean("extraShowTariffCategories", showCategories)
                putIntegerArrayList("selectedTariffs", ArrayList(selectedTariffIds.orEmpty()))
            }
            this.callbacks = callbacks
        }
    }
}
