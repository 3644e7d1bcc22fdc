/*
 * Hosts the CameraX preview and still capture inside an activity and finishes that activity with
 * the captured photo's URI or a cancel result. The arguments choose the starting camera and the
 * screen orientation. onStart calls applyOrientation, which calls bindCamera; bindCamera waits for
 * the camera provider, then builds the preview and capture use cases. It asks selectCamera which
 * camera to bind, and selectCamera reads cameraRestrictions and the shared currentCamera. The
 * switch button flips currentCamera and rebinds. takePhoto needs the imageCapture that bindCamera
 * stored, and setResultAndFinish ends every path.
 */
package com.priravik.priravik.feature.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.priravik.priravik.feature.core.BaseViewFragment
import app.ui.binding.TakePhotoBinding
import timber.log.Timber
import pictures.PictureType
import java.io.File

class CameraFragment : BaseViewFragment() {

    /**
     * A missing or null orientation argument falls to SCREEN_ORIENTATION_SENSOR, so the screen
     * follows the device.
     */
    private val requestedOrientation by lazy {
        when (arguments?.get("extra_orientation") as? OrientationMode) {
            OrientationMode.FORCE_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            OrientationMode.FORCE_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            OrientationMode.ALLOW_ANY,
            null -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    private lateinit var binding: TakePhotoBinding
    /**
     * Set in onCreateView before any other method reads it; a lateinit read before that throws.
     */
    private lateinit var cameraRestrictions: CameraFacing
    /**
     * Null means no camera has been chosen yet, and selectCamera then takes the facing from
     * cameraRestrictions.
     */
    private var currentCamera: CameraSelector? = null
    private var imageCapture: ImageCapture? = null

    /**
     * Every outcome finishes the host activity. RESULT_OK carries the URI only when error is null;
     * with any error the result is RESULT_CANCELED with no data.
     */
    private fun setResultAndFinish(data: Uri?, error: Exception?) {
        with(requireActivity()) {
            if (error == null) {
                setResult(Activity.RESULT_OK, Intent().setData(data))
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    /**
     * The forced modes ignore currentCamera, so switching and restoring have no effect on them.
     * For BACK or FRONT, the first call stores the selector from the argument, and later calls
     * reuse whatever the switch button or restored state set. For example, with FRONT and
     * currentCamera null, it returns DEFAULT_FRONT_CAMERA and stores it.
     */
    private fun selectCamera(): CameraSelector = when (cameraRestrictions) {
        CameraFacing.FORCE_BACK -> CameraSelector.DEFAULT_BACK_CAMERA
        CameraFacing.FORCE_FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
        CameraFacing.BACK,
        CameraFacing.FRONT -> currentCamera ?: cameraRestrictions.toCameraSelector().also { currentCamera = it }
    }

    private fun requestedOrientationValue(): Int = requestedOrientation

    private fun applyOrientation() {
        bindCamera()
        requireActivity().requestedOrientation = requestedOrientationValue()
    }

    private fun bindCamera() {
        val context = requireContext()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The listener runs on the main thread once the provider future completes, so the binding
        // happens after this method returns.
        cameraProviderFuture.addListener(
            {
                // Used to bind the lifecycle of cameras to the lifecycle owner
                val cameraProvider = cameraProviderFuture.get()

                // Preview
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)

                // Rotation of the current display, used as the capture target rotation
                val display = context.display
                // When the context has no display, the capture rotation falls back to ROTATION_0.
                val rotation = display?.rotation ?: Surface.ROTATION_0

                val imageCapture = ImageCapture.Builder()
                    .setJpegQuality(100)
                    .setTargetRotation(rotation)
                    .build()
                // It is replaced on each rebind so that takePhoto always uses the capture bound to
                // the current camera.
                this.imageCapture = imageCapture
                val cameraSelectorToUse = selectCamera()
                try {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera
                    cameraProvider.bindToLifecycle(
                        this, cameraSelectorToUse, preview, imageCapture,
                    )
                } catch (e: Exception) {
                    Timber.e(e, "Use case binding failed")
                    // A binding failure ends the activity with RESULT_CANCELED.
                    setResultAndFinish(data = null, error = e)
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun takePhoto() {
        val imageCapture = imageCapture
        // Before the first successful bind there is nothing to capture, so the activity finishes
        // as cancelled.
        if (imageCapture == null) {
            setResultAndFinish(data = null, error = RuntimeException("imageCapture == null"))
            return
        }
        val context = requireContext()
        // The file name is fixed, so each capture overwrites the previous one in the temp
        // directory.
        val photoFile = File(context.getDir(PictureType.TEMP.dir, Context.MODE_PRIVATE), "camera")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Timber.e(exc, "Photo capture failed: ${exc.message}")
                    setResultAndFinish(data = null, error = exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    Timber.i("Photo capture succeeded: ${output.savedUri}")
                    setResultAndFinish(data = output.savedUri, error = null)
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val args = requireArguments()
        // A missing or mistyped argument defaults to BACK, which allows switching.
        cameraRestrictions = args.getSerializable("extra_camera") as? CameraFacing ?: CameraFacing.BACK

        binding = TakePhotoBinding.inflate(inflater, container, false)

        binding.btnTakePhoto.setOnClickListener { takePhoto() }

        if (cameraRestrictions == CameraFacing.FORCE_BACK || cameraRestrictions == CameraFacing.FORCE_FRONT) {
            binding.btnSwitchCamera.visibility = View.GONE
            binding.btnSwitchCamera.setOnClickListener(null)
        } else {
            binding.btnSwitchCamera.visibility = View.VISIBLE
            binding.btnSwitchCamera.setOnClickListener {
                // Any value other than the back selector, including null, switches to the back
                // camera. Back switches to front.
                currentCamera = if (currentCamera == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
                bindCamera()
            }
        }

        val restoredCamera = savedInstanceState?.getSerializable("extra_camera") as? CameraFacing
        // With no saved state this resets currentCamera to null, so selectCamera goes back to the
        // argument's facing.
        currentCamera = restoredCamera?.toCameraSelector()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the switchable modes save a facing, because the forced modes never read
        // currentCamera.
        if (cameraRestrictions != CameraFacing.FORCE_FRONT && cameraRestrictions != CameraFacing.FORCE_BACK) {
            // Only the back selector is saved as BACK; front and null are both saved as FRONT.
            val camera = if (currentCamera == CameraSelector.DEFAULT_BACK_CAMERA) {
                CameraFacing.BACK
            } else {
                CameraFacing.FRONT
            }
            outState.putSerializable("extra_camera", camera)
        }
    }

    override fun onStart() {
        super.onStart()
        // Binding happens on every start, which rebinds after the fragment comes back from the
        // background.
        applyOrientation()
    }

    companion object Factory {
        /**
         * These keys must match the ones that requestedOrientation and onCreateView read.
         */
        fun newInstance(camera: CameraFacing, orientation: OrientationMode): CameraFragment {
            val fragment = CameraFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("extra_camera", camera)
                putSerializable("extra_orientation", orientation)
            }
            return fragment
        }
    }
}
