/*
 * Screen where the user enters a CPF number and a birth date and submits them for checking. The
 * input goes to CPFViewModel through confirmCpf, and the view model's LiveData sends back field
 * text, loading state and a result pair. A successful result closes the screen with RESULT_OK once
 * its message snackbar is dismissed. Back and the optional skip button both return
 * RESULT_CANCELED, but only skip adds EXTRA_SKIP_CLICKED, so a caller can tell them apart by that
 * extra. Each user action is also reported to CpfAnalytics.
 */
package com.priravik.priravik.feature.cpf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.distinctUntilChanged
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.ui.widgets.TextAccentButton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CpfActivityBinding
import app.dialog.BirthdayPickerDialog
import app.common.doOnceAfterChange
import app.common.isVisible
import app.common.setToolbarBackIcon
import app.common.setVisibilityByState
import javax.inject.Inject
import app.tariffs.widget.PanelActions
import app.tariffs.widget.PanelView
import app.analytics3.CpfAnalytics
import app.ui2.AppUtils

@AndroidEntryPoint
class CPFActivity : CPFActivityHiltBase(), PanelView {

    companion object {
        private const val EXTRA_SKIP_AVAILABLE = "extraSkipAvailable"
        private const val EXTRA_SKIP_CLICKED = "extraSkipClicked"

        /**
         * skipAvailable decides whether the skip button is shown; if the extra is absent, onCreate
         * treats it as false.
         */
        fun createIntent(context: Context, skipAvailable: Boolean): Intent =
            Intent(context, CPFActivity::class.java).apply {
                putExtra(EXTRA_SKIP_AVAILABLE, skipAvailable)
            }
    }

    private lateinit var binding: CpfActivityBinding
    private val viewModel: CPFViewModel by viewModels()
    @Inject lateinit var analytics: CpfAnalytics

    override fun showProgress() {
        binding.loader.progressBar.hide(this)
    }

    override fun showStatus(msg: String?, isSuccess: Boolean) {
        binding.loader.progressBar.show(this, msg, isSuccess)
    }

    override fun getRootView(): View = binding.loader.progressBar

    /**
     * Cancels without result data, unlike skip, so the caller finds no EXTRA_SKIP_CLICKED.
     */
    override fun onBackPressed() {
        analytics.onMarksShown()
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CpfActivityBinding.inflate(layoutInflater)
        // If the content view can't be set, setup stops here, and none of the views, listeners or
        // observers below are wired.
        if (!setContentViewSafely(binding.root)) {
            return
        }

        setToolbar(binding.toolbar)
        toolbar?.setToolbarBackIcon(this)
        toolbar?.setNavigationContentDescription(R.string.back)
        toolbar?.title = getString(R.string.CPF)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        // The maximum CPF length comes from the cached remote config string cpfInputMaximumLength.
        // A missing or non-numeric value falls back to 200: for example, "14" allows 14
        // characters, while "abc" allows 200.
        binding.cpfInput.filters = arrayOf(
            InputFilter.LengthFilter(remoteConfigManager.getCachedString(
                "cpfInputMaximumLength")?.toIntOrNull() ?: 200)
        )

        binding.cpfInput.doOnceAfterChange {
            analytics.onReset()
        }
        binding.dateInput.setOnClickListener {
            analytics.onFinish()
            showDatePicker()
        }

        binding.skipButton.setVisibilityByState(intent.getBooleanExtra(EXTRA_SKIP_AVAILABLE, false))
        binding.skipButton.setOnClickListener {
            analytics.onDismiss()
            val result = Intent().apply { putExtra(EXTRA_SKIP_CLICKED, true) }
            setResult(Activity.RESULT_CANCELED, result)
            finish()
        }
        binding.confirmButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(sectionID: Int) {
                analytics.onRefresh()
                val cpf = binding.cpfInput.text.toString()
                val date = binding.dateInput.text.toString()
                // Both fields must be non-blank. For example, cpf "123" with an empty date only
                // logs the fields and shows the EmptyFields snackbar, and no request is sent.
                if (cpf.isNotBlank() && date.isNotBlank()) {
                    viewModel.confirmCpf(cpf, date)
                } else {
                    analytics.onFieldSet(cpf, date)
                    showSnack(getString(R.string.EmptyFields))
                }
            }
        })

        viewModel.name.distinctUntilChanged().observe(this) { binding.cpfInput.setText(it) }
        viewModel.cpf.distinctUntilChanged().observe(this) { binding.dateInput.setText(it) }
        // The date input is disabled while cpfValid is true.
        viewModel.cpfValid.distinctUntilChanged().observe(this) { binding.dateInput.isEnabled = !it }
        viewModel.loading.observe(this) { binding.loader.progressBar.setVisibilityByState(it) }

        // pair.first is the success flag and pair.second is the message. On success the screen
        // finishes only from the snackbar's dismiss callback, so a success with a blank message
        // shows nothing and leaves the screen open.
        viewModel.cpfResult.observe(this) { pair ->
            if (!pair.first) {
                analytics.onStateChanged()
            }
            val msg = pair.second
            if (!msg.isNullOrBlank()) {
                showSnack(msg, callback = object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (pair.first) {
                            analytics.onClose()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                })
            }
        }
        // Reports whether skip is visible; init runs only after all the observers above are
        // registered.
        analytics.setLoading(binding.skipButton.isVisible())
        viewModel.init(this)
    }

    fun showDatePicker() {
        // The picker is not shown once the activity is finishing.
        if (!isFinishing) {
            BirthdayPickerDialog().apply {
                setCallback(object : PanelActions {
                    override fun onOpen() {}

                    override fun onResize(h: Int, m: Int, s: Int) {
                        // The picker's values arrive as h, m, s and are passed to formatDotted in
                        // reverse order; the result replaces the date field's text.
                        binding.dateInput.setText(AppUtils.formatDotted(s, m, h))
                    }

                    override fun onClose() {}
                })
            }.show(supportFragmentManager, "datePicker")
        }
    }

}
