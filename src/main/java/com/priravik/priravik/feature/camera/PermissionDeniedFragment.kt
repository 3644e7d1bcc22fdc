/*
 * Shows the screen for a denied camera permission, locked to portrait. Its single button opens
 * this app's system details settings page, where the user can grant the permission. It keeps no
 * state beyond its view binding.
 */
package com.priravik.priravik.feature.camera

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priravik.priravik.feature.core.BaseViewFragment
import app.ui.binding.TakePhotoPermissionBinding

internal class PermissionDeniedFragment : BaseViewFragment() {

    private lateinit var binding: TakePhotoPermissionBinding

    /**
     * The "package" scheme URI built from this app's package name makes the settings screen open
     * on this app's own page.
     */
    private fun openAppSettings() {
        val context = requireContext()
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = TakePhotoPermissionBinding.inflate(inflater, container, false)
        binding.btnAllowCamera.setOnClickListener { openAppSettings() }
        return binding.root
    }
}
