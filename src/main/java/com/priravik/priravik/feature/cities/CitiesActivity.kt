/*
 * Hosts a city and country picker that swaps fragments and returns results as the view model emits
 * them. The view model is built lazily from the intent's extras plus the device's country MCC. Its
 * live data streams drive the screen: errors show a snackbar, a screen type replaces the fragment,
 * country info is returned as a result, and a selected city id either goes to the auth presenter
 * or closes the screen. Back navigation is ignored while the view model's denyClose is true.
 */
package com.priravik.priravik.feature.cities

import app.analytics3.CitiesAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.CitiesBinding
import com.priravik.base.R
import javax.inject.Inject
import app.ui2.DeviceIdProvider

class CitiesActivity : BaseCitiesActivity() {

    companion object

    @Inject
    lateinit var viewModelFactory: CitiesArgsFactory

    private val viewModel: CitiesViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Интент может не содержать extras
                val extras = intent.extras ?: Bundle()
                // The MCC is added on top of the launch extras, so the factory receives both
                // together. Any existing COUNTRY_MCC entry is overwritten.
                extras.putString("COUNTRY_MCC", DeviceIdProvider(this@CitiesActivity, debugManager).mcc)
                return viewModelFactory.create(extras) as T
            }
        }
    }

    private lateinit var binding: CitiesBinding

    @Inject
    lateinit var citiesAnalytics: CitiesAnalytics

    override fun onError(e: Exception?) {
        super.onError(e)
        hideLoading()
        showSnack(getString(R.string.ProgramErrorMsg))
    }

    override fun dismissCityPicker() {
        super.dismissCityPicker()
        hideLoading()

        // Unlike the country-info path, this result carries no data intent.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        if (!viewModel.denyClose) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CitiesBinding.inflate(layoutInflater)
        if (!setContentViewSafely(binding.root)) return

        setProgressBar(binding.loader.progressBar)

        // Below Android 8.0 (API 26), the progress bar's blur is switched off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            progressBar?.setBlurEnabled(false)
        }

        viewModel.errorLiveData.observe(this, ::onError)
        viewModel.screenLiveData.observe(this) {
            // Each handled type replaces the fragment in fragment_container. Any other type
            // returns early and keeps the current fragment.
            val fragment = when (it) {
                ItemType.CITIES -> CitiesFragment()
                ItemType.COUNTRIES -> {
                    citiesAnalytics.onCountryClosed()
                    CountryListFragment.newInstance(false)
                }

                ItemType.COUNTRY_INFO -> CountryListFragment.newInstance(true)

                else -> return@observe
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }

        viewModel.countryInfoLiveData.observe(this) {
            hideKeyboard()
            hideLoading()
            setResult(RESULT_OK, Intent().putExtra("EXTRA_COUNTRY_INFO", it))
            finish()
        }

        viewModel.selectedCityIdLiveData.observe(this) { value ->
            hideKeyboard()
            // Only zero closes the screen. Null or any other id, such as 5, is passed on as
            // selectCity(5, true).
            if (value == null || value != 0) {
                authPresenter.selectCity(value, true)
            } else {
                finish()
            }
        }
    }
}
