/*
 * Shows a screen for toggling extra order options, writing a comment and entering another phone
 * number, with a price button that reflects recalculation. AdditionalOptionsViewModel holds the
 * state. onCreate inflates the binding, wires the views in initViews, then observes the view
 * model's LiveData and hands it the intent. Each option change or new option list calls calculate,
 * and the outcome comes back through calculateEnabled and calculateResult to the price button.
 * Leaving by back, by the secondary button or through closeEvent returns RESULT_OK.
 */
package com.priravik.priravik.feature.options.extra

import app.analytics3.OptionWishListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.buildconfig.BuildConfig
import app.ui.binding.ActivityExtraOptionsBinding
import app.common.setActionBarBackIcon
import app.ui.misc.DelayedTextChangeListener
import app.model.Visibility
import ui.options.OptionsAdapter
import app.ui2.AppUtils
import app.ui2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.options.additional.AdditionalOptionsViewModel
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import javax.inject.Inject

class ExtraOptionsActivity : ExtraOptionsBaseActivity() {

    @Inject
    lateinit var eopAnalytics: OptionWishListener

    /**
     * For each changed option, this reports the change to analytics, recalculates the price, and
     * shows the option's message if it has one.
     */
    private val optionsAdapter = OptionsAdapter {
        eopAnalytics.onOptionChanged(it)
        viewModel.calculate()
        if (it.hasMessage) {
            showSnack(it.message)
        }
    }

    private lateinit var binding: ActivityExtraOptionsBinding

    private val viewModel: AdditionalOptionsViewModel by viewModels()

    /**
     * canCalculate wins over canOrder. While calculating, the button is highlighted and loading.
     * When only ordering is possible, it stays highlighted but stops loading. Otherwise only the
     * highlight is removed, and loading is left as it was.
     */
    private fun updatePriceButton(canCalculate: Boolean, canOrder: Boolean) {
        when {
            canCalculate -> {
                binding.bPrice.setHighlighted(true)
                binding.bPrice.setLoading(true)
            }
            canOrder -> {
                binding.bPrice.setLoading(false)
                binding.bPrice.setHighlighted(true)
            }
            else -> {
                binding.bPrice.setHighlighted(false)
            }
        }
    }

    /**
     * Only a successful response with a non-blank title shows a price. When the tariff has a
     * title, R.string.price formats the tariff title together with the response title. Anything
     * else shows R.string.mdash with no subtitle.
     */
    private fun showCalculateResult(response: CalculateResponse?, tariff: Tariff?) {
        when {
            response?.success == true && !response.title.isNullOrBlank() -> {
                when {
                    !tariff?.title.isNullOrEmpty() -> {
                        binding.bPrice.priceTitleText = getString(R.string.price, tariff?.title, response.title)
                    }
                    else -> binding.bPrice.priceTitleText = response.title
                }
                binding.bPrice.priceSubtitleText = response.subtitle
            }
            else -> {
                binding.bPrice.priceTitleText = getString(R.string.mdash)
                binding.bPrice.priceSubtitleText = null
            }
        }
    }

    /**
     * This is registered during construction, before the activity starts, as the Activity Result
     * API requires. Only RESULT_OK with data fills the other-phone field, so a cancelled pick
     * changes nothing.
     */
    private val pickContactLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { response ->
        when (response.resultCode) {
            Activity.RESULT_OK -> {
                response.data?.let {
                    val value = AppUtils.readContactNumber(this, it)
                    binding.optionsFooter.otherPhone.setText(value)
                }
            }
        }
    }

    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        val snackbar = SnackbarHelper.makeSnackbar(binding.bPrice, message, duration)
        return if (snackbar != null) {
            snackbar.anchorView = binding.bPrice
            snackbar
        } else {
            super.showSnackbar(message, duration)
        }
    }

    override fun initViews() {
        super.initViews()

        setToolbar(binding.toolbar.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setActionBarBackIcon(this)
            it.setHomeActionContentDescription(R.string.back)
            it.setTitle(R.string.DetailsTitle)
        }

        binding.extraOptionList.run {
            itemAnimator = null
            adapter = optionsAdapter
        }
        // Hides the keyboard once the content is scrolled back far enough from its deepest point
        binding.scrollContent.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // Holds the deepest position reached so far; it only grows.
            private var lastScrollY = 0
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                lastScrollY = scrollY.coerceAtLeast(lastScrollY)
                // With a deepest point of 1000, the limit is 1000 / 5 = 200. Scrolling up to 790
                // (distance 210) hides the keyboard, while scrolling up to 850 (distance 150) does
                // not.
                if (scrollY < oldScrollY && lastScrollY / 5 < lastScrollY - scrollY) {
                    hideKeyboard()
                }
            }
        })

        binding.optionsFooter.comment.addTextChangedListener(
            DelayedTextChangeListener(1000L, null) { viewModel.setComment(it) })
        binding.optionsFooter.comment.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                eopAnalytics.onWishOpened()
            }
        }

        binding.optionsFooter.fillOtherPhone.run {
            // Visible only when isDebugMode is set; tapping it fills the comment with a fixed test
            // text.
            visibility = if (BuildConfig.get().isDebugMode) View.VISIBLE else View.GONE
            setOnClickListener {
                binding.optionsFooter.comment.setText("!mobiledev!! Тестовый заказ!")
            }
        }

        binding.optionsFooter.otherPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Also fires for text set by the otherPhone observer or by the contact picker.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                eopAnalytics.onOtherPhoneEntered(s.toString())
            }

        })
        binding.optionsFooter.otherPhoneInputLayout.run {
            visibility = View.VISIBLE
            // Any Throwable from launching the picker, such as no app to handle it, ends in a
            // short error snackbar.
            setEndIconOnClickListener {
                eopAnalytics.onSelectContactClicked()
                try {
                    val intent = Intent(Intent.ACTION_PICK).apply {
                        type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    }
                    pickContactLauncher.launch(intent)
                } catch (e: Throwable) {
                    showSnack(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_SHORT)
                }
            }
        }
        binding.bPrice.setCallbacks(object : PriceTextAccentButton.PriceActionListener {
            override fun onSecondaryClicked() {
                onBackPressed()
            }

            override fun onPriceClicked() {}

        })
    }

    override fun onBackPressed() {
        // Set before super so the caller gets RESULT_OK even when the user leaves with back.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExtraOptionsBinding.inflate(layoutInflater)
        if (!setContentViewSafely(binding.rootView))
            return

        initViews()

        viewModel.options.observe(this) { data ->
            val options = ArrayList<Option>()
            // Blocked options are shown only when they are visible for the current state
            options.addAll(data.second.filterNot {
                // data.first is the state passed to getVisibility, data.second the options and
                // data.third the blocked ids. With blocked ids [5], option 5 stays only if it is
                // VISIBLE for that state, while option 7 always stays.
                it.id.toInt() in data.third && it.getVisibility(data.first) != Visibility.VISIBLE })
            // The sort is stable, so options keep the view model's order, except that blank-named
            // ones move to the end.
            optionsAdapter.submitOptions(options.sortedWith(OptionNameComparator()))
            viewModel.markCalculationRequested()
            viewModel.calculate()
        }
        viewModel.comment.observe(this) {
            binding.optionsFooter.comment.setText(it)
        }
        viewModel.canSave.observe(this) {
            binding.optionsFooter.commentLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.otherPhone.observe(this) {
            binding.optionsFooter.otherPhone.setCountry(it.second)
            // The number is shown with a leading "+"; a null or blank number clears the field.
            binding.optionsFooter.otherPhone.setText(if (!it.first.isNullOrBlank()) "+" + it.first else "")
        }
        viewModel.progress.observe(this) {
            binding.optionsFooter.otherPhonePanel.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.calculateEnabled.observe(this) {
            updatePriceButton(it.first, it.second)
        }
        viewModel.calculateResult.observe(this) {
            showCalculateResult(it.first, it.second)
        }
        viewModel.closeEvent.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.readIntent(intent)

        // callingActivity is null when the screen was not started for a result, and analytics then
        // gets an empty name.
        eopAnalytics.onWishScreenShown(callingActivity?.shortClassName ?: "")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Reads both values straight from the views on every pause, taking the phone in
        // international form via getInterPhone.
        viewModel.saveOptionsToCache(binding.optionsFooter.comment.text.toString(), binding.optionsFooter.otherPhone.getInterPhone())
    }

    override fun onStop() {
        super.onStop()
        eopAnalytics.onWishClosed()
    }

    /**
     * Both factories put the blocked ids under "options", plus "canCalculate" and "all_options".
     * newIntent adds "template", while newIntentFromFragment adds "order" instead.
     */
    companion object IntentFactory {

        fun newIntent(activity: Activity, canCalculate: Boolean, blockedOptions: ArrayList<Int> = ArrayList(),
                      isTemplate: Boolean = false, allOptions: Boolean = false): Intent =
            Intent(activity, ExtraOptionsActivity::class.java).apply {
                putIntegerArrayListExtra("options", blockedOptions)
                putExtra("canCalculate", canCalculate)
                putExtra("template", isTemplate)
                putExtra("all_options", allOptions)
            }

        fun newIntentFromFragment(fragment: Fragment, isOrder: Boolean, canCalculate: Boolean,
                                  blockedOptions: ArrayList<Int>, allOptions: Boolean): Intent =
            Intent(fragment.context, ExtraOptionsActivity::class.java).apply {
                putExtra("order", isOrder)
                putIntegerArrayListExtra("options", blockedOptions)
                putExtra("canCalculate", canCalculate)
                putExtra("all_options", allOptions)
            }
    }
}
