/*
 * Runs the speed-up sheet. newInstance puts the response in the arguments and keeps the confirm
 * callback in a field, and a sheet created without that callback closes itself in onCreate.
 * onViewCreated wires the switch, slider and OK button to SpeedUpViewModel, then observes the view
 * model's LiveData to redraw them: user input goes to the view model, and its answers come back
 * through the observers. The manual dataset observer sets maxIndex, which showRing uses to scale
 * the ring. applyingMode stops the mode observer's own switch changes from being sent back to the
 * view model.
 */
package app.speedup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialog.CoroutineSheetFragment
import app.services.AppServices
import app.ui.binding.SpeedupSearchPanelBinding
import app.ui2.ContextUtils
import com.priravik.base.R
import com.priravik.priravik.struct.SpeedUpResponse
import com.priravik.priravik.ui.widgets.SwitchView
import com.priravik.priravik.ui.widgets.TextAccentButton
import kotlin.math.roundToInt

/**
 * The "speed up the driver search" sheet shown over the trip screen: the user picks automatic
 * search or a manual surcharge (a slider in steps between the response's min and max) and
 * confirms; onConfirm gets the mode and, for Manual, the slider index
 * (SpeedUpViewModel.getIndexForMode).
 */
class SpeedUpSearchSheet : CoroutineSheetFragment() {

    /**
     * Set only between onCreateView and onDestroyView; showRing and onViewCreated return early
     * while it is null.
     */
    private var binding: SpeedupSearchPanelBinding? = null
    /**
     * Assigned only by newInstance, and never put in the arguments bundle.
     */
    private var onConfirm: ((SpeedUpMode, Any?) -> Unit)? = null
    private var ringAnimator: CircleRingAnimator? = null
    /**
     * The last slider position, taken from the latest manual dataset; it stays 0 when the step is
     * not positive, and showRing then draws only the base width.
     */
    private var maxIndex: Int = 0
    /** True while the switch is set from the view model, so that change is not sent back. */
    private var applyingMode = false

    /**
     * Created on first use and scoped to this fragment. The factory ignores the requested class
     * and always builds SpeedUpViewModel from the arguments and the app's services, hence the
     * unchecked cast.
     */
    private val viewModel: SpeedUpViewModel by lazy {
        val services = AppServices.from(requireContext())
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SpeedUpViewModel(arguments, services.locationProvider, services.remoteConfigManager) as T
        })[SpeedUpViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is not saved with the state, so a sheet restored without it closes.
        if (onConfirm == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = SpeedupSearchPanelBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val context = requireContext()
        b.header.title.setText(R.string.speedUpSearch)
        b.okButton.setSectionText(0, getString(R.string.Ok))

        val accent = ContextCompat.getColor(context, R.color.Accent)
        // The 4 dp passed here equals the base width showRing computes. The first colour is the
        // accent at alpha 0x40 out of 0xFF.
        ringAnimator = CircleRingAnimator(
            ColorUtils.setAlphaComponent(accent, 0x40), ContextUtils.dpToPx(context, 4),
            ContextUtils.dpToPx(context, 16), accent, ContextUtils.dpToPx(context, 2)
        )

        // Left side active (the listener gets true) is automatic search, right side manual.
        b.modeSwitch.setStateChangeListener(object : SwitchView.StateChangeListener {
            override fun onStateChanged(value: Boolean) {
                if (applyingMode) return
                viewModel.setMode(context, if (value) SpeedUpMode.Automatic else SpeedUpMode.Manual)
            }
        })
        b.priceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set by the dataset observer arrives with fromUser false, so a value
                // that came from the view model is not written back to it.
                if (fromUser) {
                    viewModel.setCurrentIndex(progress)
                    showRing(progress, true)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        b.okButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                // If the mode LiveData holds no value yet, the confirmation falls back to Manual.
                val mode = viewModel.getMode().value?.first ?: SpeedUpMode.Manual
                onConfirm?.invoke(mode, viewModel.getIndexForMode(mode))
                dismissAllowingStateLoss()
            }
        })

        // A navigation event closes the sheet without calling onConfirm.
        viewModel.getNavigationEvent().observe(viewLifecycleOwner) { dismissAllowingStateLoss() }
        // A null value hides the switch just as false does.
        viewModel.isEnabled().observe(viewLifecycleOwner) { b.modeSwitch.isVisible = it == true }
        viewModel.getMessage().observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        viewModel.getIconRes().observe(viewLifecycleOwner) { b.image.setImageResource(it) }
        viewModel.getManualDataset().observe(viewLifecycleOwner) { dataset ->
            maxIndex = if (dataset.step > 0) ((dataset.max - dataset.min) / dataset.step).toInt() else 0
            // The max is set before the progress, so the new index is not clamped to the old
            // range.
            b.priceSeekBar.max = maxIndex
            b.priceSeekBar.progress = dataset.index
            b.priceMinText.text = formatPrice(dataset.min, dataset.currency)
            b.priceMaxText.text = formatPrice(dataset.max, dataset.currency)
            b.priceMinText.isVisible = dataset.isMinMaxVisible
            b.priceMaxText.isVisible = dataset.isMinMaxVisible
            // Updates that come from the view model draw the ring without animation.
            showRing(dataset.index, false)
        }
        viewModel.getMode().observe(viewLifecycleOwner) { (mode, byUser) ->
            val automatic = mode == SpeedUpMode.Automatic
            // Checked means the right (manual) side is active.
            applyingMode = true
            if (automatic) b.modeSwitch.uncheck() else b.modeSwitch.check()
            applyingMode = false
            b.manualPriceContainer.isVisible = !automatic
            b.autoSearchHint.isVisible = automatic
            // byUser decides whether the change is animated. In Manual mode the ring is sized from
            // the slider's current position.
            if (automatic) ringAnimator?.show(b.imageOverlay, byUser)
            else showRing(b.priceSeekBar.progress, byUser)
        }
        viewModel.getPrice().observe(viewLifecycleOwner) { (price, currency) ->
            b.priceText.text = formatPrice(price, currency)
            // When calculateManualPrice returns null, the manual value text is cleared.
            b.priceManualValue.text = viewModel.calculateManualPrice()?.let { "+" + formatPrice(it, currency) }
        }
    }

    /** The ring around the car grows with the surcharge, from its base width to its maximum. */
    private fun showRing(index: Int, animate: Boolean) {
        val b = binding ?: return
        val animator = ringAnimator ?: return
        val base = ContextUtils.dpToPx(requireContext(), 4)
        // The width grows linearly from base at index 0 to outerMaxWidth at maxIndex. For example,
        // a base of 8 px, a maximum of 32 px, index 3 and maxIndex 6 give 8 + 24 * 3 / 6 = 20.
        val width = if (maxIndex > 0) base + (animator.outerMaxWidth - base) * index / maxIndex else base
        animator.showClamped(b.imageOverlay, width, animate)
    }

    private fun formatPrice(value: Double, currency: String?): String {
        // A whole value such as 150.0 prints as "150". Otherwise %.2f prints two decimals, so
        // 150.5 becomes "150.50", with the separator of the default locale.
        val amount = if (value == Math.floor(value)) value.roundToInt().toString() else String.format("%.2f", value)
        // A null or empty currency leaves the number alone; otherwise the currency follows after a
        // space.
        return if (currency.isNullOrEmpty()) amount else "$amount $currency"
    }

    override fun onDestroyView() {
        // Ring animations are stopped while the overlay view still exists. After the binding is
        // cleared, later showRing calls do nothing.
        ringAnimator?.cancelAnimations()
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** The response is handed to SpeedUpViewModel through the arguments. */
        fun newInstance(dataset: SpeedUpResponse, onConfirm: (SpeedUpMode, Any?) -> Unit): SpeedUpSearchSheet =
            SpeedUpSearchSheet().apply {
                arguments = Bundle().apply { putParcelable("extraSpeedUpResponse", dataset) }
                this.onConfirm = onConfirm
            }
    }
}
