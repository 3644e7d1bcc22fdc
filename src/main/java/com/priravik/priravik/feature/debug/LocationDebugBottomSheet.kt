/*
 * Debug bottom sheet for overriding the device location: the user enters a latitude and longitude,
 * toggles whether the override is active, sets a location delay and a cache-disable flag, then
 * returns the values through a Callback. newInstance packs the starting values into the argument
 * Bundle, onViewCreated copies them into the inputs, and confirming parses the text back out. A
 * launcher registered in onAttach and unregistered in onDetach opens the address search, whose
 * returned RoutePointResponse can fill both coordinate fields. The active switch enables or dims
 * the coordinate fields and the select button.
 */
package com.priravik.priravik.feature.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.activity.StartActivityContract
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.struct.RoutePointResponse
import app.ui.binding.DebugLocationBinding

class LocationDebugBottomSheet : BaseDebugBottomSheetDialog() {

    /**
     * Any numeric field whose text does not parse reaches onConfirm as null rather than as an
     * error.
     */
    interface Callback {
        fun onCancel(dialog: BottomSheetDialogFragment)

        fun onConfirm(
            dialog: BottomSheetDialogFragment,
            latitude: Double?,
            longitude: Double?,
            active: Boolean,
            locationDelay: Long?,
            disableLocationCaching: Boolean?,
        )
    }

    companion object {

        /**
         * Null values are left out of the Bundle, so onViewCreated falls back to its defaults and
         * shows those fields blank. A real latitude or longitude of -1.0, or a delay of 0, is
         * shown blank too, because those are the same defaults.
         */
        fun newInstance(
            latitude: Double?,
            longitude: Double?,
            active: Boolean,
            locationDelay: Long?,
            cachedLocationDisabled: Boolean?,
            callback: Callback?,
        ): LocationDebugBottomSheet {
            val fragment = LocationDebugBottomSheet()
            // The callback is kept in a field rather than in the Bundle, since a Callback cannot
            // be stored there.
            fragment.setCallback(callback)
            val args = Bundle()
            latitude?.let { args.putDouble("extraLatitude", it) }
            longitude?.let { args.putDouble("extraLongitude", it) }
            locationDelay?.let { args.putLong("extraLocationDelay", it) }
            cachedLocationDisabled?.let { args.putBoolean("extraCachedLocationDisabled", it) }
            // Active is always stored because it is not nullable.
            args.putBoolean("extraActive", active)
            fragment.arguments = args
            return fragment
        }
    }

    private var callback: Callback? = null

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        arguments?.let {
            // -1.0 and 0 mark values that were not passed in
            binding.latitudeInput.setText(it
                .getDouble("extraLatitude", -1.0)
                .takeIf { it != -1.0 }
                ?.toString())
            binding.longitudeInput.setText(it
                .getDouble("extraLongitude", -1.0)
                .takeIf { it != -1.0 }
                ?.toString())
            binding.activeSwitch.setChecked(it.getBoolean("extraActive", false))
            binding.locationDelayInput.setText(it
                .getLong("extraLocationDelay", 0)
                .takeIf { it != 0L }
                ?.toString())
            binding.disableCacheSwitch.setChecked(it.getBoolean("extraCachedLocationDisabled", false))
            // The enabled state is applied here because the switch listener is attached only
            // below, so the setChecked call above does not reach onSwitchChanged.
            setInputsEnabled(binding.activeSwitch.isChecked)
        }

        binding.selectLocationButton.setOnClickListener { openAddressSearch() }
        binding.activeSwitch.setOnCheckedChangeListener { button, active -> onSwitchChanged(button, active) }
        binding.debugButtons.cancelButton.setOnClickListener { onCancelClick() }
        binding.debugButtons.confirmButton.setOnClickListener { onConfirmClick() }
    }

    /**
     * Assigned in onCreateView; any use before that throws, as the property is lateinit.
     */
    private lateinit var binding: DebugLocationBinding

    override fun onDetach() {
        addressLauncher?.unregister()
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent because the dialog supplies the container for the returned
        // root.
        binding = DebugLocationBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the custom bottom
        // sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    private var addressLauncher: ActivityResultLauncher<Intent>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registering in onAttach happens before the fragment is created, which
        // registerForActivityResult requires.
        addressLauncher = registerForActivityResult(StartActivityContract()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    it
                        .getParcelableExtra<RoutePointResponse>("address")
                        ?.let {
                            val lat = it.latitude
                            val lng = it.longitude
                            // The fields change only when both coordinates are present, so a point
                            // with just one coordinate leaves them as they were.
                            if (lat != null && lng != null) {
                                binding.latitudeInput.setText(lat.toString())
                                binding.longitudeInput.setText(lng.toString())
                            }
                        }
                }
            }
        }
    }

    private fun openAddressSearch() {
        addressLauncher?.launch(
            Intent(requireContext(), AddressSearchActivity::class.java).apply {
                if (!binding.latitudeInput.text.isNullOrEmpty() && !binding.longitudeInput.text.isNullOrEmpty()) {
                    try {
                        putExtra(
                            "extraPreviousAddress",
                            RoutePointResponse().also {
                                it.latitude = binding.latitudeInput.text.toString().toDoubleOrNull()
                                it.longitude = binding.longitudeInput.text.toString().toDoubleOrNull()
                            },
                        )
                    } catch (e: Throwable) {
                        // the search is opened without a previous address
                    }
                }
            },
        )
    }

    /**
     * Disabled controls stay visible but are dimmed to 0.6 alpha, so they still show their values.
     */
    private fun setInputsEnabled(enabled: Boolean) {
        binding.latitudeInput.isEnabled = enabled
        binding.longitudeInput.isEnabled = enabled
        binding.selectLocationButton.isEnabled = enabled
        
        if (enabled) {
            binding.latitudeInput.alpha = 1f
            binding.longitudeInput.alpha = 1f
            binding.selectLocationButton.alpha = 1f
        } else {
            binding.latitudeInput.alpha = 0.6f
            binding.longitudeInput.alpha = 0.6f
            binding.selectLocationButton.alpha = 0.6f
        }
    }

    private fun onSwitchChanged(button: CompoundButton, checked: Boolean) {
        setInputsEnabled(checked)
    }

    private fun onCancelClick() {
        callback?.onCancel(this)
    }

    private fun onConfirmClick() {
        callback?.onConfirm(
            dialog = this,
            latitude = try {
                binding.latitudeInput.text.toString().toDouble()
            } catch (e: Throwable) {
                null
            },
            longitude = try {
                binding.longitudeInput.text.toString().toDouble()
            } catch (e: Throwable) {
                null
            },
            active = binding.activeSwitch.isChecked,
            locationDelay = try {
                binding.locationDelayInput.text.toString().toLong()
            } catch (e: Throwable) {
                null
            },
            disableLocationCaching = binding.disableCacheSwitch.isChecked,
        )
    }

    /**
     * Can be called again after creation, and the new callback replaces the old one. Passing null
     * makes cancel and confirm do nothing.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
