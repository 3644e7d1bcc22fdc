/*
 * Shows the extra options for an order, a free-text wish comment, an alternate phone number and a
 * price button, all backed by AdditionalOptionsViewModel. onCreate inflates the binding, registers
 * the contact picker, runs initViews and attaches every LiveData observer before
 * viewModel.readIntent(intent) is called. Each options emission rebuilds the option views and
 * starts a calculation, whose progress and result come back through calculateEnabled and
 * calculateResult to the price button. Option edits reach the view model through the factory's
 * change listener, and the comment and phone are written to cache on every pause. Leaving by back,
 * the toolbar home button or closeEvent always sets RESULT_OK.
 */
package com.priravik.priravik.feature.options.additional

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.options.OptionViewFactory
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import com.priravik.tools.AbsTextWatcher
import javax.inject.Inject
import app.analytics3.OptionWishListener
import app.ui.binding.AdditionalOptionsBinding
import debug.DebugKey
import app.common.makeVisible
import app.common.setActionBarBackIcon
import app.common.setGone
import app.common.setVisibilityByState
import app.ui.misc.DelayedTextChangeListener
import app.model.OrderDetails
import app.model.Visibility
import app.ui2.AppUtils
import app.ui2.SnackbarHelper

class AdditionalOptionsActivity : Hilt_AdditionalOptionsActivity() {

    /**
     * Injected by Hilt and told about option changes, comment focus, phone typing, contact
     * picking, and when the screen is shown and closed.
     */
    @Inject
    lateinit var eopAnalytics: OptionWishListener

    /**
     * Assigned in onCreate before anything else reads it, including onPause, which runs even when
     * setContentViewSafely failed.
     */
    private lateinit var binding: AdditionalOptionsBinding

    private val viewModel: AdditionalOptionsViewModel by viewModels()

    /**
     * Empties the container and builds one view per option from the current visibility. DISABLED
     * is always blocked, and the other states are blocked only when their id is in blockedOptions.
     * For example, with blockedOptions [7], a visible option with id 7 is shown blocked.
     */
    private fun renderOptions(orderDetails: OrderDetails, options: List<Option>, blockedOptions: List<Int>) {
        val container = binding.extraOptionsContainer
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val factory = OptionViewFactory(
            this,
            inflater,
            object : OptionViewFactory.OptionChangeListener {
                override fun onOptionValueChanged(option: Option, value: String?) {
                    // Nothing to do when both the old and new values are blank, e.g. null vs "",
                    // so no keyboard hiding and no recalculation happen.
                    if ((value.isNullOrBlank() && option.value.isNullOrBlank())) {
                        return
                    }
                    hideKeyboard()
                    // Because blank-to-blank already returned, a blank value here means a
                    // non-blank value is being cleared; either way the Option is mutated in place
                    // and a recalculation follows.
                    if (value.isNullOrBlank() || value != option.value) {
                        option.value = value
                        eopAnalytics.onOptionChanged(option)
                        viewModel.calculate()
                    }
                }
            },
        )
        options.forEachIndexed { _, option ->
            val view = when (option.visibilityFor(orderDetails)) {
                Visibility.DISABLED -> factory.createOptionView(
                    container,
                    option,
                    blocked = true,
                    availableEmptyListItem = true,
                )
                Visibility.HIDDEN -> {
                    // The shared Option's value is wiped before its view is built, so a hidden
                    // option never keeps an earlier choice.
                    option.value = ""
                    factory.createOptionView(
                        container,
                        option,
                        blocked = blockedOptions.contains(option.id.toInt()),
                        availableEmptyListItem = true,
                    ).apply { setGone() }
                }
                else -> factory.createOptionView(
                    container,
                    option,
                    blocked = blockedOptions.contains(option.id.toInt()),
                    availableEmptyListItem = true,
                ).apply { makeVisible() }
            }
            // Stores the option id on the view under R.integer.option_id so the view can be
            // matched back to its option.
            view.setTag(R.integer.option_id, option.id)
            container.addView(view)
        }
        OptionViewFactory.animateAppearance(container)
    }

    private fun updatePriceInfo(priceInfo: CalculateResponse?, tariff: Tariff?) {
        // The safe call on success makes a null response, a false success and a null success all
        // fall into the dash placeholder.
        if (priceInfo?.success != true || priceInfo.title.isNullOrBlank() == true) {
            binding.priceButton.priceTitleText = getString(R.string.mdash)
            binding.priceButton.priceSubtitleText = null
            return
        }
        // With a tariff name, both values go into R.string.price; e.g. name "Comfort" and title
        // "350" are passed as its two arguments.
        if (tariff?.name.isNullOrEmpty()) {
            binding.priceButton.priceTitleText = priceInfo.title
        } else {
            binding.priceButton.priceTitleText = getString(R.string.price, tariff?.name, priceInfo.title)
        }
        binding.priceButton.priceSubtitleText = priceInfo.subtitle
    }

    private fun updateButtons(progress: Boolean, enabled: Boolean) {
        // While a calculation is in progress the button stays highlighted and shows loading; once
        // disabled the highlight and the loading state are both removed.
        if (progress) {
            binding.priceButton.setHighlighted(true)
            binding.priceButton.setLoading(true)
        } else if (enabled) {
            binding.priceButton.setLoading(false)
            binding.priceButton.setHighlighted(true)
        } else {
            binding.priceButton.setLoading(false)
            binding.priceButton.setHighlighted(false)
        }
    }

    /**
     * Anchors the snackbar to the price button; if the helper returns null, the base class shows
     * it instead.
     */
    override fun showSnackbar(msg: String?, lengthMs: Int): Snackbar? {
        val snackbar = SnackbarHelper.makeSnackbar(binding.priceButton, msg, lengthMs)
        return snackbar?.apply {
            setAnchorView(binding.priceButton)
        } ?: super.showSnackbar(msg, lengthMs)
    }

    override fun initViews() {
        super.initViews()

        val toolbar = binding.toolbar.toolbar
        setToolbar(toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setActionBarBackIcon(this@AdditionalOptionsActivity)
            setHomeActionContentDescription(R.string.back)
            setTitle(R.string.DetailsTitle)
        }

        binding.scrollContent.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            private var prevY = 0
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // hide the keyboard once the user scrolls back up far enough from the deepest position
                prevY = scrollY.coerceAtLeast(prevY)
                // prevY holds the deepest scroll seen, and integer division sets the threshold;
                // e.g. with prevY 500, scrolling up to 390 gives 100 < 110 and hides the keyboard,
                // while 410 gives 100 < 90 and does not.
                if (scrollY < oldScrollY && prevY / 5 < prevY - scrollY) {
                    hideKeyboard()
                }
            }
        })

        // Text passes through DelayedTextChangeListener with 1000 and no initial value before
        // reaching viewModel.setComment.
        binding.optionsFooter.comment.addTextChangedListener(
            DelayedTextChangeListener(
                1000,
                initValue = null,
            ) { text -> viewModel.setComment(text) },
        )
        binding.optionsFooter.comment.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                eopAnalytics.onWishOpened()
            }
        }

        binding.optionsFooter.testOrderButton.apply {
            // A null answer from the debug manager counts as disabled; when enabled, the button
            // fills the comment with a fixed test-order text.
            setVisibilityByState(debugManager.isEnabled(DebugKey.TestOrder) ?: false)
            setOnClickListener {
                binding.optionsFooter.comment.setText("!mobiledev!! Тестовый заказ!")
            }
        }

        // Reports the full phone text to analytics on every change, with no delay.
        binding.optionsFooter.otherPhone.addTextChangedListener(object : AbsTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                eopAnalytics.onOtherPhoneEntered(s.toString())
            }
        })

        binding.optionsFooter.otherPhoneInputLayout.apply {
            makeVisible()

            setEndIconOnClickListener {
                eopAnalytics.onSelectContactClicked()
                // Any Throwable from launching the picker, such as no app handling ACTION_PICK for
                // phone entries, becomes a short error snackbar; a null launcher does nothing.
                try {
                    resultLauncher?.launch(Intent(Intent.ACTION_PICK).apply {
                        type = "vnd.android.cursor.dir/phone_v2"
                    })
                } catch (t: Throwable) {
                    this@AdditionalOptionsActivity.showSnack(
                        getString(R.string.ProgramErrorMsg),
                        Snackbar.LENGTH_SHORT
                    )
                }
            }
        }

        // Only the secondary action does anything, and it leaves the screen the same way as back.
        binding.priceButton.setCallbacks(object : PriceTextAccentButton.PriceActionListener {
            override fun onPriceClicked() {}
            override fun onSecondaryClicked() {
                onBackPressed()
            }
        })
    }

    /**
     * RESULT_OK is set even on a plain back, so the caller cannot tell a back press from a close
     * event.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Stays null until onCreate registers it; registration has to happen before the activity is
     * started, which is why it is done in onCreate.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AdditionalOptionsBinding.inflate(layoutInflater)
        // On failure onCreate stops here, skipping the launcher, views, observers, readIntent and
        // the shown event.
        if (!setContentViewSafely(binding.getRootView())) {
            return
        }

        // Only an OK result that carries data fills the phone field with the number read from the
        // picked contact.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val phone = AppUtils.readContactNumber(this, it)
                    binding.optionsFooter.otherPhone.setText(phone)
                }
            }
        }

        initViews()

        // Each emission is a triple of order details, options and blocked ids; the calculation is
        // marked as requested before calculate is called.
        viewModel.options.observe(this) {
            renderOptions(it.first, it.second, it.third)
            viewModel.markCalculationRequested()
            viewModel.calculate()
        }
        viewModel.comment.observe(this) {
            binding.optionsFooter.comment.setText(it)
        }
        viewModel.canSave.observe(this) {
            binding.optionsFooter.canSaveView.setVisibilityByState(it)
        }
        // The pair holds a number without a plus sign and its formatter; blank gives an empty
        // field, otherwise "+" is prepended.
        viewModel.otherPhone.observe(this) {
            binding.optionsFooter.otherPhone.setFormatter(it.second)
            binding.optionsFooter.otherPhone.setText(if (it.first.isBlank()) "" else "+${it.first}")
        }
        viewModel.progress.observe(this) {
            binding.optionsFooter.progressView.setVisibilityByState(it)
        }
        // The pair is (progress, enabled) for updateButtons.
        viewModel.calculateEnabled.observe(this) {
            updateButtons(it.first, it.second)
        }
        viewModel.calculateResult.observe(this) {
            updatePriceInfo(it.first, it.second)
        }
        viewModel.closeEvent.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }

        viewModel.readIntent(intent)

        // callingActivity is null unless the screen was started for a result, so an empty name is
        // sent then.
        eopAnalytics.onWishScreenShown(callingActivity?.shortClassName ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback so a late contact result no longer reaches this destroyed activity.
        resultLauncher?.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is turned into a back press, and the superclass result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Reads the fields directly, so the comment is cached even if the delayed listener has not
        // yet passed it to the view model.
        viewModel.saveOptionsToCache(
            binding.optionsFooter.comment.text.toString(),
            binding.optionsFooter.otherPhone.interPhone,
        )
    }

    override fun onStop() {
        super.onStop()
        // Fires on every stop, including when the screen only goes to the background.
        eopAnalytics.onWishClosed()
    }

    companion object {
        /**
         * Puts blocked ids under "options" and also sets "canCalculate", "template" and
         * "all_options"; the "order" flag is not set.
         */
        fun createIntent(
            activity: Activity,
            canCalculate: Boolean,
            blockedOptions: ArrayList<Int> = ArrayList(),
            template: Boolean = false,
            allOptions: Boolean = false
        ): Intent {
            val intent = Intent(activity, AdditionalOptionsActivity::class.java)
            intent.putIntegerArrayListExtra(
                "options",
                blockedOptions
            )
            intent.putExtra("canCalculate", canCalculate)
            intent.putExtra("template", template)
            intent.putExtra("all_options", allOptions)
            return intent
        }

        /**
         * Like createIntent but sets "order" instead of "template", and takes the context from the
         * fragment.
         */
        fun createIntentFromFragment(
            fragment: Fragment,
            isOrder: Boolean,
            canCalculate: Boolean,
            blockedOptions: ArrayList<Int>,
            allOptions: Boolean,
        ): Intent {
            val intent = Intent(fragment.context, AdditionalOptionsActivity::class.java)
            intent.putExtra("canCalculate", canCalculate)
            intent.putExtra("order", isOrder)
            intent.putIntegerArrayListExtra(
                "options",
                blockedOptions
            )
            intent.putExtra("all_options", allOptions)
            return intent
        }
    }
}
