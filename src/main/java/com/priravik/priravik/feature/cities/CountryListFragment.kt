/*
 * Shows a searchable country list and passes the user's pick to the view model. newInstance stores
 * the show-country-code flag in the arguments, and the lazily built adapter reads it on first use.
 * Each stage of a search bar edit is forwarded to the view model. Results come back through
 * LiveData, and each one refreshes the adapter with its countries and filter.
 */
package com.priravik.priravik.feature.cities

import ui.adapters.CountriesAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.priravik.base.R
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo

internal class CountryListFragment : BaseCitiesFragment() {

    companion object {

        /**
         * The flag goes into arguments, not a field, so the adapter still finds it when the system
         * recreates the fragment.
         */
        fun newInstance(showCountryCode: Boolean): CountryListFragment {
            return CountryListFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putBoolean("SHOW_COUNTRY_CODE", showCountryCode)
                        }
                }
        }
    }

    private val adapter: CountriesAdapter by lazy {
        // If there are no arguments or no such key, country codes stay hidden.
        val showCountryCode = arguments?.getBoolean("SHOW_COUNTRY_CODE") ?: false
        CountriesAdapter(emptyList(), showCountryCode, object : CountriesAdapter.OnCountrySelectedListener {
            override fun onCountryInfoSelected(countryInfo: CountryInfo) {
                viewModel.selectCountryInfo(countryInfo)
            }

            override fun onCountrySelected(country: Country) {
                viewModel.selectCountry(country)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.toolBar.setTitle(R.string.select_country)
        binding.appBar.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing replaced by nothing: the search bar was empty and stays empty
                if (count == 0 && after == 0) {
                    viewModel.cancelSearch()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onCountrySearchChanged(s)
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.submitSearchQuery(s.toString())
            }
        })
        centerToolbarText()

        val countryLiveData = viewModel.countrySearchResults

        countryLiveData.observe(viewLifecycleOwner) { (countries, filter) ->
            if (binding.list.adapter == null) {
                binding.list.setForceShow(false)
                binding.list.adapter = adapter
            }

            adapter.updateItems(countries, filter)
        }
    }
}
