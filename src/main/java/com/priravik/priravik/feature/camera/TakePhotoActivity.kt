/*
 * Launches the photo flow and hosts either the camera screen or the permission-denied screen in
 * fragment_container. On every start it checks the camera permission. When the permission is
 * missing, it shows the denied screen and asks for it. A grant, or a permission already held,
 * leads to startCamera, which passes the intent's facing and orientation extras to a new
 * CameraFragment.
 */
package com.priravik.priravik.feature.camera

import android.Manifest
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.priravik.base.R
import com.priravik.tools.extension.isPermissionDenied

class TakePhotoActivity : TakePhotoActivityBase() {

    companion object Launcher {

        fun start(
            orientation: OrientationMode,
            camera: CameraFacing,
            context: Context,
        ) {
            // These extra keys are the same ones startCamera reads back from the intent.
            val intent = Intent(context, TakePhotoActivity::class.java)
                .putExtra("extra_orientation", orientation)
                .putExtra("extra_camera", camera)
            // Passing 0 for both animation resources starts the activity without a transition
            // animation.
            val options = ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle()
            context.startActivity(intent, options)
        }
    }

    /**
     * It is registered as a property initializer so that registration happens before the activity
     * reaches STARTED.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onPermissionResult(isGranted) }

    private fun onPermissionResult(isGranted: Boolean) {
        // A refusal does nothing here, so the denied screen that onStart already showed stays in
        // place.
        if (isGranted) {
            startCamera()
        }
    }

    private fun startCamera() {
        // Missing extras default to BACK and ALLOW_ANY, matching the defaults inside
        // CameraFragment.
        val camera = intent.extras?.getSerializable("extra_camera") as? CameraFacing ?: CameraFacing.BACK
        val orientation = intent.extras?.getSerializable("extra_orientation") as? OrientationMode
            ?: OrientationMode.ALLOW_ANY
        val fragment = CameraFragment.newInstance(camera, orientation)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    private fun showPermissionDenied() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, PermissionDeniedFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the layout cannot be set, the activity finishes and never hosts a fragment.
        if (!setContentViewSafely(R.layout.activity_take_photo)) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (isPermissionDenied(Manifest.permission.CAMERA)) {
            // The denied screen goes in first so the container is not empty while the system
            // dialog is open; a grant replaces it with the camera.
            showPermissionDenied()
            permissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            // This runs on every start, so each start commits a fresh CameraFragment in place of
            // the current one.
            startCamera()
        }
    }
}
