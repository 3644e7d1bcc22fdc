/*
 * Runs the city picker on top of the shared list screen. It adds a country spinner to the toolbar,
 * sends search-bar edits to the view model and shows results through one CityAdapter. The adapter
 * is attached on the first result after each view creation and detached in onDestroyView, and the
 * selected city is highlighted. Tapping the spinner asks the view model to switch to the countries
 * screen.
 */
package com.priravik.priravik.feature.cities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import com.priravik.base.R
import app.ui.binding.PriravikSpinnerBinding
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import ui.adapters.CityAdapter

class CitiesFragment : BaseCitiesFragment() {

    private lateinit var spinnerBinding: PriravikSpinnerBinding

    /**
     * A field, so it outlives the view; it starts empty and sends city taps to the view model.
     */
    private val cityAdapter = CityAdapter(listOf(), object : CityAdapter.CityClickListener {
        override fun onClick(city: City) {
            viewModel.selectCity(city)
        }
    }, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super must run first so binding exists before the spinner is added to the toolbar.
        val result = super.onCreateView(inflater, container, savedInstanceState)
        with(binding.appBar.toolBar) {
            spinnerBinding = PriravikSpinnerBinding.inflate(inflater, this, false).also {
                val params = ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        Gravity.END
                )
                addView(it.root, params)
            }
        }
        return result
    }

    override fun onDestroyView() {
        // Clearing the adapter lets the RecyclerView unregister from it; the null adapter also
        // marks the next result as a first result.
        binding.list.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.toolBar.setTitle(R.string.select_city)
        // Each edit calls beforeTextChanged, then onTextChanged, then afterTextChanged, so each
        // edit reaches the view model up to three times.
        binding.appBar.searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.submitSearchQuery(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Cancels only when the coming change neither removes nor adds characters.
                if (count == 0 && after == 0) {
                    viewModel.cancelSearch()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onCitySearchChanged(s)
            }
        })

        centerToolbarText()
        spinnerBinding.countrySpinner.setOnClickListener(::onSpinnerClicked)

        viewModel.selectedCountryLiveData.observe(viewLifecycleOwner) { country: Country? ->
            spinnerBinding.countrySpinner.visibility = if (country == null) View.GONE else View.VISIBLE
            spinnerBinding.countrySpinner.text = country?.name
        }

        viewModel.citySearchResults.observe(viewLifecycleOwner) {
            // A null adapter means this is the first result since the view was created; the forced
            // loading view is switched off then.
            if (binding.list.adapter == null) {
                binding.list.setForceShow(false)
                binding.list.adapter = cityAdapter
            }
            // Only the first element of the result pair is shown.
            cityAdapter.setItems(it.first)
        }

        viewModel.selectedCityLiveData.observe(viewLifecycleOwner) {
            // The selected id is narrowed to Int; with no selection, null is passed on.
            cityAdapter.setCurrentCityId(it?.id?.toInt())
        }
    }

    private fun onSpinnerClicked(view: View) {
        viewModel.setScreen(ItemType.COUNTRIES)
    }
}
