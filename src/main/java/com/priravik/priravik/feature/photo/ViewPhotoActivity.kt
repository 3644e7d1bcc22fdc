/*
 * Shows one photo full screen, opened with a shared-element transition from a source view and
 * closed either by the up button or by dragging the photo away. launch puts the URL and title into
 * the intent. onCreate sets up the toolbar and connects a ViewPhotoDragListener to the draggable
 * coordinator layout. It then looks up the bitmap in the picture cache once the photo view's
 * posted runnable runs. Between onStart and onStop the activity is registered as a listener on the
 * cache, and onReset repeats the same lookup. The companion functions give the drag listener
 * access to the private binding and to the transition-based finish.
 */
package com.priravik.priravik.feature.photo

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import android.transition.TransitionInflater
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.priravik.base.R
import app.ui.binding.ViewPhotoBinding
import kotlin.jvm.internal.Ref
import app.tariffs.widget.PanelStateListener
import pictures.PictureType
import app.ui2.AppUtils

internal class ViewPhotoActivity : ViewPhotoBaseActivity(), PanelStateListener {

    companion object {
        /**
         * Both activity and view may be null: with no activity nothing starts, and with no view
         * the activity opens with a null options bundle, so there is no scene transition.
         */
        fun launch(activity: Activity?, url: String, title: String?, view: View?) {
            val intent = Intent(activity, ViewPhotoActivity::class.java)
                .putExtra("extra_photo_source_url", url)
                .putExtra("extra_title", title)
            var options: ActivityOptions? = null
            if (view != null) {
                // This name must match the one given to binding.photo in
                // setupSharedElementTransition so the two views are paired.
                ViewCompat.setTransitionName(view, "view_photo_view_transition")
                options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    Pair.create(view, "view_photo_view_transition"))
            }
            activity?.startActivity(intent, options?.toBundle())
        }

        /**
         * Lets ViewPhotoDragListener close the screen through the private finishWithTransition.
         */
        fun finishFromDrag(activity: ViewPhotoActivity) {
            activity.finishWithTransition()
        }

        /**
         * Exposes the private binding, which holds a value only after onCreate has assigned it.
         */
        fun getBinding(activity: ViewPhotoActivity): ViewPhotoBinding {
            return activity.binding
        }

        /**
         * Only the TEMP cache entry is used; if no bitmap is there yet, the loading panel stays
         * visible and the photo view is left unchanged.
         */
        private fun showPhoto(activity: ViewPhotoActivity) {
            val photo = activity.pictureCache.getBitmap(activity.photoUrl, PictureType.TEMP)
            if (photo != null) {
                activity.binding.photo.setImageBitmap(photo)
                activity.binding.loadingPanel.visibility = View.GONE
                activity.binding.photo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Read from the intent in onCreate; it is null if the extra is missing and is still passed to
     * the cache lookup.
     */
    private var photoUrl: String? = null

    private lateinit var binding: ViewPhotoBinding

    /**
     * Only the return and exit transitions are replaced, each with a 350 ms move limited to the
     * given view; the enter transition stays as the window provides it.
     */
    private fun setupSharedElementTransition(view: View) {
        ViewCompat.setTransitionName(binding.photo, "view_photo_view_transition")
        val transitionSetChange = TransitionInflater.from(this)
            .inflateTransition(android.R.transition.move).apply {
                setDuration(350)
                setInterpolator(FastOutSlowInInterpolator())
                addTarget(view)
            }
        window.sharedElementReturnTransition = transitionSetChange
        window.sharedElementExitTransition = transitionSetChange
    }

    private fun loadPhoto() {
        // Posting defers the cache lookup to a later pass of the photo view's message queue, after
        // onCreate has finished.
        binding.photo.post {
            showPhoto(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPhotoBinding.inflate(layoutInflater)
        // If the base class reports failure, onCreate stops here and skips the toolbar, drag
        // wiring and photo load.
        if (!setContentViewSafely(binding.root)) return
        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)

            var closeIcon = ContextCompat.getDrawable(this@ViewPhotoActivity, R.drawable.ic_clear)
            // BlendModeColorFilter needs API 29; older versions tint the same icon white with the
            // PorterDuff overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                closeIcon?.colorFilter = BlendModeColorFilter(ContextCompat.getColor(
                    this@ViewPhotoActivity,
                    R.color.WhiteColor
                ), BlendMode.SRC_IN)
            } else {
                closeIcon?.setColorFilter(
                    ContextCompat.getColor(this@ViewPhotoActivity, R.color.WhiteColor),
                    PorterDuff.Mode.SRC_IN
                ) // noinspection deprecation
            }

            setHomeAsUpIndicator(closeIcon)
            setHomeActionContentDescription(R.string.back)

            // Without a title extra, the title is set to an empty string and title display is not
            // enabled here.
            val title = intent?.getStringExtra("extra_title")
            if (title != null) {
                setDisplayShowTitleEnabled(true)
            }

            setTitle(title ?: "")
        }

        binding.loadingPanel.visibility = View.VISIBLE

        // Mutable holders shared with the drag listener: startTop keeps the captured view's top,
        // and dismiss records whether a release should finish the screen.
        val startTop = Ref.IntRef()
        val dismiss = Ref.BooleanRef()
        binding.coordinatorLayout.setViewDragListener(
            ViewPhotoDragListener(
                startTop,
                dismiss,
                this
            )
        )
        // Registering the photo limits dragging to it; without this, any visible child, the
        // toolbar included, could be captured.
        binding.coordinatorLayout.addDraggableChild(binding.photo)

        photoUrl = intent?.getStringExtra("extra_photo_source_url")
        loadPhoto()

        setupSharedElementTransition(binding.photo)

        // Giving the same value as both flags and mask turns on the two translucent flags and
        // leaves every other window flag as it was.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        // Once the status bar height is known, it is added to the toolbar's existing top margin,
        // so the toolbar sits below the translucent status bar.
        AppUtils.awaitStatusBarHeight(this, binding.root) { height ->
            val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams?
            params?.topMargin = params?.topMargin!!.plus(height)
            binding.toolbar.layoutParams = params
        }
    }

    private fun finishWithTransition() {
        finishAfterTransition()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button finishes with the reverse transition, and the call still falls through to
        // the superclass.
        if (item.itemId == android.R.id.home) {
            finishWithTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the cache holds this activity only while it is
        // started.
        pictureCache.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }

    /**
     * Repeats the cache lookup on the photo view's queue.
     */
    override fun onReset() {
        loadPhoto()
    }

}
