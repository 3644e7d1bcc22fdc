/*
 * Shows a tariff's HTML description in a WebView, styled with colors from the current theme.
 * Callers open it through start, which puts the tariff and carrier ids into the intent; the view
 * model factory reads them back and uses -1 when one is missing. onCreate has to run initColors
 * before it starts observing the description, because displayTariffDescription fills in the
 * htmlFormat template that initColors builds. The toolbar's home button closes the screen.
 */
package com.priravik.priravik.feature.tariffs

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.createIntentWithExtras
import app.common.setActionBarBackIcon
import app.ui.binding.TariffDescriptionBinding
import app.ui2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TariffDescriptionActivity : HiltTariffDescriptionActivity() {

    companion object {
        /**
         * The two ids are stored under the keys "tariff" and "carrier", which the view model
         * factory below reads.
         */
        fun start(context: Context, tariff: Int, carrier: Int) {
            context.startActivity(
                context.createIntentWithExtras(
                    TariffDescriptionActivity::class.java,
                    "tariff" to tariff,
                    "carrier" to carrier
                )
            )
        }
    }

    @Inject
    lateinit var tariffDescriptionViewModelFactory: TariffDescriptionViewModelFactory

    private val viewModel by viewModels<TariffDescriptionViewModel> {
        // Each request builds the view model from the injected factory and the intent extras,
        // whatever modelClass asks for, so the result is cast unchecked.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return tariffDescriptionViewModelFactory.create(
                    intent.getIntExtra("tariff", -1),
                    intent.getIntExtra("carrier", -1)
                ) as T
            }
        }
    }

    private lateinit var binding: TariffDescriptionBinding
    private var backgroundColor: String = ""
    private var primaryTextColor: String = ""
    private var htmlFormat: String = ""

    private fun displayTariffDescription(descriptionHtml: String) {
        // A blank description is ignored, so the WebView keeps whatever it showed before.
        if (descriptionHtml.isBlank()) return

        val isRtlDirection = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // The first template slot gets dir="rtl" in right-to-left layouts and stays empty
        // otherwise; the second slot gets the description itself.
        binding.webView.loadDataWithBaseURL(
            null, htmlFormat.format(if (isRtlDirection) "dir=\"rtl\"" else "", descriptionHtml),
            "text/html",
            "utf-8",
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TariffDescriptionBinding.inflate(layoutInflater)

        // If setContentViewSafely returns false, setup stops here, so no colors, toolbar or
        // observer are set.
        if (!setContentViewSafely(binding.root)) return
        initColors()
        initViews()

        viewModel.description.observe(this, ::displayTariffDescription)
    }

    private fun initColors() {

        // Drops the alpha byte so the value can be used as a CSS color
        fun Int.toHex(): String {
            // For example, 0xFF202020 becomes "ff202020" and then "202020".
            return Integer.toHexString(this).substring(2)
        }

        theme.run {
            val typedValue = TypedValue()

            resolveAttribute(R.attr.BackgroundWindowColor, typedValue, true)
            backgroundColor = typedValue.data.toHex()

            resolveAttribute(R.attr.DarkPrimaryTextColor, typedValue, true)
            primaryTextColor = typedValue.data.toHex()

            // The colors are fixed into the template now, while the %1$s and %2$s slots are left
            // for displayTariffDescription to fill.
            htmlFormat = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head>" +
                "<body %1\$s style=\"background-color:#$backgroundColor;padding: 12; color:#$primaryTextColor\">%2\$s</body></html>"
        }
    }

    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        // Falls back to the base class snackbar when the helper returns null.
        return SnackbarHelper.makeSnackbar(binding.webView, message, duration) ?: super.showSnackbar(message, duration)
    }

    override fun initViews() {
        super.initViews()

        setToolbar(binding.toolbar.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setActionBarBackIcon(this@TariffDescriptionActivity)
            setHomeActionContentDescription(R.string.back)
            setTitle(R.string.TariffDescription)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the up arrow enabled in initViews, and it closes the activity.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
