/*
 * Shows a full-screen loading overlay: a spinning arc around a tinted logo, an optional message,
 * and a mascot image that replaceMessage can swap in for the spinner. show() sets the message,
 * then either fades the overlay in over a flat background or first captures the activity's content
 * view, tints and blurs it (RenderScript, with a stack blur as fallback) and uses the result as
 * the background; while a keyboard seems open it waits 250 ms and checks again. hide() fades out
 * and resets the children, the background and any saved status and navigation bar colours.
 * isShowing, showAnimator, hideAnimator and the view's visibility together decide isLoaderActive,
 * which show, hide, replaceMessage and setMessage consult first.
 */
package com.priravik.priravik.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.os.Handler
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.PixelCopy
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager

import binding.ViewPriravikProgressBarBinding

import com.priravik.base.R

import app.common.isVisible
import app.common.makeVisible
import app.common.resetAlpha
import app.common.setGone
import app.common.setInvisible

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import app.model2.ImageResources

import app.ui2.AppUtils
import app.ui2.dpToPx
import com.priravik.priravik.extensions.parse
import app.ui2.spToPx

class PriravikProgressBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

    /**
     * Read from loaderBackgroundBlur or set through setBlurEnabled; show() checks it to choose
     * between the capture-and-blur path and the flat background.
     */
    private var blurEnabled: Boolean = false
    /**
     * When true, the PixelCopy rectangle in captureView is trimmed by the status bar height at the
     * top and the navigation bar height at the bottom.
     */
    private var applyInsets: Boolean = false
    private var changeStatusBarColor: Boolean = false
    private var changeNavigationBarColor: Boolean = false
    private var logoDrawable: Drawable? = null
    /**
     * Tint for the oval behind the icon and the mascot, read from logoIconBackground with
     * transparent as the default, so no disc shows unless a colour is given.
     */
    private var logoIconBackgroundColor: Int = 0
    /**
     * Window colour in effect before fadeInLoader changed it; null means nothing to restore.
     * hide() writes it back and clears it, but only when it receives an activity.
     */
    private var savedStatusBarColor: Int? = null
    private var savedNavigationBarColor: Int? = null

    /**
     * Bound in inflateContent, which init calls, so every method after construction can use it.
     */
    private lateinit var binding: ViewPriravikProgressBarBinding
    
    /**
     * The running fade-in animator; cleared when it ends or when hide cancels it.
     */
    private var showAnimator: Animator? = null
    /**
     * The running fade-out animator; cleared at its end, and cancelled by a later show.
     */
    private var hideAnimator: Animator? = null
    /**
     * True from the moment show() commits to showing until the fade-in ends or hide runs, so it
     * covers the asynchronous capture and blur, during which the overlay may not be visible yet.
     */
    private var isShowing = false
    
    /**
     * Delayed recheck posted by show while a keyboard seems open; kept so a later show or hide can
     * remove it before it fires.
     */
    private var pendingShowTask: Runnable? = null

    /**
     * These defaults exist before init runs and match the fallbacks readAttributes passes, so they
     * apply whenever an attribute is absent.
     */
    private var progressSize: Int = context.dpToPx(60)
    private var loaderBackgroundColor: Int = Color.BLACK
    private var progressMainColor: Int = Color.WHITE
    /**
     * Derived, not read from an attribute: 60% of progressSize. Example: 60 dp at density 2 is 120
     * px, giving a 72 px icon. readAttributes recomputes it from the final progressSize.
     */
    private var logoIconSize: Int = (progressSize * 0.6f).roundToInt()
    private var logoIconPadding: Int = context.dpToPx(7)
    private var messageTextSize: Int = context.spToPx(18)
    private var messageTextColor: Int = Color.WHITE
    private var messageText: String = ""
    private var messageTextTopPadding: Int = context.dpToPx(8)
    private var messageTextLeftRightPadding: Int = context.dpToPx(16)

    init {
        // Must run before the lines below, since the background colour and every size, colour and
        // text used by inflateContent come from it.
        readAttributes(context, attributeSet, defStyleAttrs)

        // Clickable and focusable so the overlay takes touches and focus, keeping the screen
        // beneath from reacting while it is shown.
        isClickable = true
        isFocusable = true
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LOCALE)
        setBackgroundColor(loaderBackgroundColor)

        inflateContent(context)
    }

    /**
     * Captures view as a bitmap and hands it to callback, possibly later on the calling thread's
     * looper. From API 26 with a window it asks PixelCopy for the view's on-screen pixels and
     * draws the view on failure; otherwise, or when the request throws, it draws synchronously.
     */
    private fun captureView(view: View, activity: Activity, callback: (Bitmap?) -> Unit) {
        // The fallback sizes its bitmap by this overlay's measured size, not view's; when nothing
        // has been measured yet, an unspecified measure pass supplies a size for it.
        if (measuredWidth == 0 && measuredHeight == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        }

        // Draws the view directly, or falls back to its drawing cache
        val captureFallback: () -> Bitmap? = fallback@{
            // Paints the view's background first, or the loader colour when it has none, so
            // transparent areas of the capture are not left empty; if drawing throws, the drawing
            // cache is tried and any failure there gives null.
            try {
                val bitmap: Bitmap =
                    Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                val c = Canvas(bitmap)
                val bgDrawable = view.background
                if (bgDrawable != null) {
                    bgDrawable.draw(c)
                } else {
                    c.drawColor(loaderBackgroundColor)
                }
                view.draw(c)
                return@fallback bitmap
            } catch (_: Throwable) {
                return@fallback runCatching {
                    view.isDrawingCacheEnabled = true
                    view.destroyDrawingCache()
                    view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_LOW
                    view.drawingCache
                }.getOrNull()
            }
        }

        if (Build.VERSION.SDK_INT >= 26) {
            val window = activity.window
            if (window != null) {
                // The destination bitmap has the view's current size, and getLocationInWindow
                // places the copied rectangle at the view's window position. Example: a view at
                // (0, 0) sized 1080x2000 with applyInsets, a 63 px status bar and a 126 px
                // navigation bar copies rows 63 to 1874.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val locationInWindow = IntArray(2)
                view.getLocationInWindow(locationInWindow)

                try {
                    // The copy completes asynchronously; Handler() binds the result to the current
                    // thread's looper, so on this path captureView returns before callback runs.
                    PixelCopy.request(window, Rect(
                        locationInWindow[0],
                        locationInWindow[1] + if (!applyInsets) 0 else AppUtils.getStatusBarHeight(context),
                        locationInWindow[0] + view.width,
                        locationInWindow[1] + view.height - if (!applyInsets) 0 else AppUtils.getNavigationBarHeight(context),
                    ),
                        bitmap, {
                            onPixelCopyFinished(callback, bitmap, captureFallback, it)
                        },
                        Handler())
                } catch (_: Throwable) {
                    // request can throw, such as for an empty source rectangle; the capture then
                    // happens synchronously instead.
                    val bitmap = captureFallback()
                    callback(bitmap)
                }
                // Returning here keeps the synchronous fallback below from calling callback a
                // second time.
                return
            }
        }
        val bitmap = captureFallback()
        callback(bitmap)
    }

    /**
     * Delivers the PixelCopy bitmap on SUCCESS; any other result drops it and draws the view
     * instead, so callback runs once either way.
     */
    private fun onPixelCopyFinished(callback: (Bitmap?) -> Unit, bitmap: Bitmap, captureFallback: () -> Bitmap?, copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback(bitmap)
        } else {
            val bitmap = captureFallback()
            callback(bitmap)
        }
    }

    /**
     * A null bitmap gives null. From API 23 RenderScript is tried first and the stack blur second,
     * and failure of both gives null; below API 23 only the stack blur runs and its exceptions
     * reach the caller. RenderScript blurs b in place, while the stack blur returns a new copy;
     * the radius is 5 in both.
     */
    private fun blurBitmap(bitmap: Bitmap?): Bitmap? {
        return bitmap?.let { b ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                runCatching {
                    RenderScriptBlur.instance.blurRenderScript(context, b, 5)
                }.getOrNull() ?: runCatching {
                    RenderScriptBlur.instance.blurStackBlur(b, 5)
                }.getOrNull()
            } else {
                RenderScriptBlur.instance.blurStackBlur(b, 5)
            }
        }
    }

    /**
     * Captures the activity's content view, recolours it with the loader background, blurs it and
     * patches non-opaque pixels, then passes the result to callback. A missing activity, a missing
     * capture and every exception on the way end in callback(null), so the caller still hears back
     * with a null.
     */
    private fun captureAndBlur(activity: Activity?, callback: (Bitmap?) -> Unit) {
        try {
            if (activity != null) {
                val content = activity.findViewById<View>(android.R.id.content)
                captureView(content, activity) { bitmap ->
                    try {
                        if (bitmap != null) {
                            val bitmapFull =
                                Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmapFull)
                            val paint = Paint().apply {
                                flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                                // SRC_ATOP keeps each captured pixel's alpha and blends the loader
                                // colour over it by that colour's own alpha. Example: black at
                                // alpha 0x80 over a white pixel gives mid grey; an opaque loader
                                // colour replaces the content's colour entirely and leaves only
                                // its alpha.
                                colorFilter =
                                    PorterDuffColorFilter(loaderBackgroundColor, PorterDuff.Mode.SRC_ATOP)
                            }
                            canvas.drawBitmap(bitmap, 0f, 0f, paint)
                            
                            // Any blur failure returns null and the non-null assertion throws,
                            // which the catch below turns into callback(null).
                            val blurredBitmap = blurBitmap(bitmapFull)!!

                            // The raw capture is no longer needed once drawn into bitmapFull.
                            bitmap.recycle()

                            // arrayLastIndex is the pixel count, width times height, so one past
                            // the last index; the loop below runs from 0 up to it.
                            val arrayLastIndex = blurredBitmap.width * blurredBitmap.height
                            val pixels = IntArray(arrayLastIndex)
                            blurredBitmap.getPixels(pixels, 0, blurredBitmap.width, 0, 0,
                                blurredBitmap.width, blurredBitmap.height)

                            // Pixels that are not fully opaque get the loader background color
                            var i = 0
                            while (i < arrayLastIndex) {
                                val pixel = pixels[i]
                                val alpha = Color.alpha(pixel)
                                // Any pixel short of full alpha, even at 250, is replaced whole by
                                // the loader colour, so the background is never see-through there.
                                if (alpha < 255) {
                                    pixels[i] = loaderBackgroundColor
                                }
                                i++
                            }

                            blurredBitmap.setPixels(pixels, 0, blurredBitmap.width, 0, 0,
                                blurredBitmap.width, blurredBitmap.height)

                            val blurredBitmapWithOverlay = blurredBitmap
                            
                            callback(blurredBitmapWithOverlay)
                            // Leaves the lambda so the null callback below runs only when no
                            // bitmap was captured.
                            return@captureView
                        }
                        callback(null)
                    } catch (_: Throwable) {
                        callback(null)
                    }
                }
            } else {
                callback(null)
            }
        } catch (_: Throwable) {
            callback(null)
        }
    }

    /**
     * Guesses whether a soft keyboard is open by comparing the content view plus status bar
     * against the display height. Example: display 2340, status bar 80, navigation bar 130 and
     * content 2130 give a difference of 130, not above 210, so false; content shrunk to 1300 gives
     * 960, so true. Without an activity or content view it returns false.
     */
    private fun isKeyboardVisible(activity: Activity?): Boolean {
        if (activity != null) {
            val rootView = activity.findViewById<View>(android.R.id.content)
            if (rootView != null) {
                val heightWithoutStatusBar = rootView.height + AppUtils.getStatusBarHeight(activity)
                val heightDiff = abs(heightWithoutStatusBar - activity.resources.displayMetrics.heightPixels)
                return heightDiff != 0 && heightDiff > AppUtils.getStatusBarHeight(activity) + AppUtils.getNavigationBarHeight(activity)
            }
        }
        return false
    }

    private fun inflateContent(context: Context) {
        // Inflated with no parent and added at the end, so FrameLayout gives the root its default
        // match-parent params; the children's own params are then resized in place and re-laid
        // out.
        val view = inflate(context, com.priravik.base.R.layout.view_priravik_progress_bar, null)
        
        binding = ViewPriravikProgressBarBinding.bind(view)

        val progressLoader = binding.progressLoader
        progressLoader.layoutParams.width = progressSize
        progressLoader.layoutParams.height = progressSize
        // Indeterminate mode makes the ProgressBar draw the indeterminate drawable, and since
        // SpinnerDrawable is Animatable the bar starts and stops it as it shows and hides.
        progressLoader.isIndeterminate = true

        // The arc fades from progressMainColor to the same colour at alpha 26 of 255, about 10%,
        // with a 4 dp stroke.
        val spinnerDrawable =
            SpinnerDrawable(progressMainColor, ColorUtils.setAlphaComponent(progressMainColor, 26), context.dpToPx(4))
        progressLoader.indeterminateDrawable = spinnerDrawable
        progressLoader.requestLayout()

        val progressIcon = binding.progressIcon
        // Each call to getIconBackground builds its own oval, so the icon and the mascot do not
        // share one drawable.
        ViewCompat.setBackground(progressIcon, getIconBackground())

        // Without a logoIcon attribute logoDrawable is null and the layout's image stays.
        logoDrawable?.let { drawable ->
            progressIcon.setImageDrawable(drawable)
        }
        // The filter tints whatever logo is set with progressMainColor, matching the spinner.
        progressIcon.setColorFilter(progressMainColor)
        progressIcon.layoutParams.width = logoIconSize
        progressIcon.layoutParams.height = logoIconSize
        progressIcon.setPadding(logoIconPadding, logoIconPadding, logoIconPadding, logoIconPadding)
        progressIcon.requestLayout()

        val progressMascot = binding.progressMascot
        ViewCompat.setBackground(progressMascot, getIconBackground())
        progressMascot.layoutParams.width = context.dpToPx(144)
        progressMascot.layoutParams.height = context.dpToPx(144)
        // Starts with the Ok mascot; replaceMessage later fades it in, and callers can swap it
        // through setMascotResource or setMascotBitmap.
        setMascotResource(ImageResources.getMascotIcon(ImageResources.Companion.MascotType.Ok))
        progressMascot.requestLayout()
        
        val progressMessage = binding.progressMessage
        progressMessage.text = messageText
        progressMessage.setTextColor(messageTextColor)
        // messageTextSize already holds pixels from spToPx or getDimension, so the pixel unit
        // avoids scaling it twice.
        progressMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize.toFloat())
        progressMessage.setPadding(messageTextLeftRightPadding,
            messageTextTopPadding,
            messageTextLeftRightPadding,
            0)

        addView(view)
    }

    /**
     * Reads the PriravikProgressBar styleable into the fields; each getter falls back to the same
     * default as the field initialiser, so a missing attribute leaves behaviour unchanged.
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) {
        val styledAttributes =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.PriravikProgressBar,
                defStyleAttrs, 0)

        styledAttributes.parse {
            progressSize = getDimension(R.styleable.PriravikProgressBar_progressSize,
                context.dpToPx(60).toFloat()).roundToInt()

            loaderBackgroundColor = getColor(R.styleable.PriravikProgressBar_loaderBackgroundColor,
                Color.BLACK)
            blurEnabled = getBoolean(R.styleable.PriravikProgressBar_loaderBackgroundBlur, false)
            changeStatusBarColor = getBoolean(R.styleable.PriravikProgressBar_loaderChangeStatusBarColor, false)
            changeNavigationBarColor = getBoolean(R.styleable.PriravikProgressBar_loaderChangeNavigationBarColor, false)
            progressMainColor = getColor(R.styleable.PriravikProgressBar_progressMainColor,
                Color.WHITE)

            // An absent logoIcon gives resource id 0, for which the lookup throws; runCatching
            // turns that, and any other failure, into a null logo.
            logoDrawable = runCatching {
                ContextCompat.getDrawable(context,
                    getResourceId(R.styleable.PriravikProgressBar_logoIcon, 0))
            }.getOrNull()

            // Uses the progressSize just read, so a custom progressSize scales the icon too.
            logoIconSize = (progressSize * 0.6f).roundToInt()
            logoIconPadding = getDimension(R.styleable.PriravikProgressBar_logoIconPadding,
                context.dpToPx(7).toFloat()).roundToInt()
            logoIconBackgroundColor = getColor(R.styleable.PriravikProgressBar_logoIconBackground, Color.TRANSPARENT)

            messageTextSize = getDimension(R.styleable.PriravikProgressBar_messageTextSize,
                context.spToPx(18).toFloat()).roundToInt()

            messageTextColor = getColor(R.styleable.PriravikProgressBar_messageTextColor,
                Color.WHITE)

            // getString returns null for an absent attribute; orEmpty maps it to an empty message,
            // which updateMessageVisibility leaves hidden.
            messageText = getString(R.styleable.PriravikProgressBar_messageText).orEmpty()
            messageTextTopPadding = getDimension(R.styleable.PriravikProgressBar_messageTextTopPadding,
                context.dpToPx(8).toFloat()).roundToInt()
            messageTextLeftRightPadding = getDimension(R.styleable.PriravikProgressBar_messageTextLeftRightPadding,
                context.dpToPx(16).toFloat()).roundToInt()
        }
    }

    /**
     * The message is set before the guard, so calling show while already active still updates the
     * text. Otherwise it cancels any fade-out, marks isShowing and chooses a flat or blurred
     * background; the blur path finishes later, once the capture completes.
     */
    fun show(activity: Activity? = null, message: String? = null, skipMessageFade: Boolean = false) {
        this.setMessage(SpannableString(message ?: ""))
        // Any of the three means a show is already running or done, so no second fade or capture
        // starts.
        if (isLoaderActive() || showAnimator?.isRunning == true || isShowing) {
            return
        }

        // Cancelling a running fade-out also runs its end listener, so the overlay is reset and
        // gone before the fade-in makes it visible again.
        hideAnimator?.cancel()
        hideAnimator = null
        isShowing = true

        // Local functions capture activity and skipMessageFade so the blur path and the delayed
        // recheck can run the same fade-in later.
        fun showLoaderTask() = fadeInLoader(activity, skipMessageFade)
        fun showAfterBlurTask() = showAfterBlur(activity, ::showLoaderTask)

        if (blurEnabled) {

            // While the keyboard is open the screenshot would be wrong, so check again after a delay
            if (isKeyboardVisible(activity)) {
                // Visible at alpha 0: the overlay already takes touches and counts as active while
                // the 250 ms recheck is pending.
                alpha = 0f
                this.makeVisible()

                // Removing the earlier task first keeps at most one recheck queued.
                removeCallbacks(pendingShowTask)
                pendingShowTask = Runnable { showOrDelayBlur(activity, ::showLoaderTask, ::showAfterBlurTask) }
                postDelayed(pendingShowTask, 250L)

            } else {
                showAfterBlurTask()
            }
        } else {
            showLoaderTask()
        }
    }

    /**
     * Recolours the system bars if asked, fades the overlay in over 200 ms, then reveals the
     * message either at once or after a 2 s pause. show runs it directly without blur, or after
     * the capture when blur is on.
     */
    private fun fadeInLoader(activity: Activity?, skipMessageFade: Boolean, ) {
        if (changeStatusBarColor || changeNavigationBarColor) {
            if (activity != null && activity.window != null) {
                // The old colour is saved only when it differs, so a bar already in the loader
                // colour is left alone by hide.
                if (changeStatusBarColor && activity.window.statusBarColor != loaderBackgroundColor) {

                    savedStatusBarColor = activity.window.statusBarColor
                    activity.window.statusBarColor = loaderBackgroundColor
                }
                // The navigation bar colour is only changed from API 27 on. A colour is saved only
                // when the current colour differs from the loader colour.
                if (changeNavigationBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

                    val navBarColor = activity.window.navigationBarColor
                    if (navBarColor != loaderBackgroundColor) {

                        savedNavigationBarColor = activity.window.navigationBarColor
                        activity.window.navigationBarColor = loaderBackgroundColor
                    }
                }
            }
        }

        // Once the fade-in ends isShowing drops to false; from then on visibility alone keeps
        // isLoaderActive true.
        val resetShowingFlags = {
            showAnimator = null
            isShowing = false
        }

        try {
            val showAnimation = ObjectAnimator.ofFloat(this@PriravikProgressBar, ALPHA, 0f, 1f)
            showAnimation.duration = 200L
            showAnimation.interpolator = LinearInterpolator()
            showAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    resetShowingFlags()
                }

                override fun onAnimationStart(animation: Animator) {
                    // Visibility is set as the animation starts with alpha at 0, so the overlay is
                    // not drawn at full alpha before fading.
                    this@PriravikProgressBar.makeVisible()
                }
            })
            showAnimator = showAnimation
            showAnimation.start()

        } catch (_: Throwable) {
            // If building or starting the animator throws, the overlay is made visible without a
            // fade and the flags are cleared.
            this@PriravikProgressBar.makeVisible()
            resetShowingFlags()
        }

        // Stops any pending reveal from an earlier show so only one listener acts on the message.
        binding.progressMessage
            .animate()
            ?.cancel()

        if (skipMessageFade) {
            updateMessageVisibility()
        } else {
            // animate() with no property changes only waits its 2000 ms duration; the end listener
            // then shows the message if it has text.
            binding.progressMessage
                .animate()
                ?.setDuration(2000L)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        updateMessageVisibility()
                    }
                })
                ?.start()
        }
    }

    /**
     * Captures and blurs asynchronously; the result is applied only if isShowing is still true, so
     * a hide that ran in between is not undone. A null bitmap, or a throw while starting the
     * capture, falls back to the flat loader colour.
     */
    private fun showAfterBlur(activity: Activity?, showLoaderTask: () -> Unit) {
        fun showBlurredBackgroundAndLoader(bitmap: Bitmap? = null) {
            if (isShowing) {
                if (bitmap != null) {
                    background = BitmapDrawable(context.resources, bitmap)
                } else {
                    setBackgroundColor(loaderBackgroundColor)
                }

                showLoaderTask()
            }
        }

        try {
            captureAndBlur(activity, ::showBlurredBackgroundAndLoader)
        } catch (_: Throwable) {
            setBackgroundColor(loaderBackgroundColor)
            showLoaderTask()
        }
    }

    /**
     * Runs after the 250 ms delay: if the keyboard still looks open the flat colour is used rather
     * than capturing a screen that includes it, otherwise the blur path runs.
     */
    private fun showOrDelayBlur(activity: Activity?, showLoaderTask: () -> Unit, showAfterBlurTask: () -> Unit) {
        fun showNonBlurredBackgroundAndLoader() {
            setBackgroundColor(loaderBackgroundColor)
            showLoaderTask()
        }

        if (isKeyboardVisible(activity)) {
            showNonBlurredBackgroundAndLoader()
        } else {
            showAfterBlurTask()
        }
    }

    /**
     * An oval wrapped by DrawableCompat so it can be tinted with logoIconBackgroundColor.
     */
    private fun getIconBackground(): Drawable {
        val iconBackground = DrawableCompat.wrap(ShapeDrawable(OvalShape()))
        DrawableCompat.setTintList(iconBackground, ColorStateList.valueOf(logoIconBackgroundColor))
        return iconBackground
    }

    /**
     * Skips when nothing is active or a fade-out is already running. Pending show work and flags
     * are cleared first, so a capture that finishes later sees isShowing false and does nothing.
     */
    fun hide(activity: Activity? = null) {
        if (!isLoaderActive() || hideAnimator?.isRunning == true) {
            return
        }

        removeCallbacks(pendingShowTask)
        isShowing = false

        binding.progressMessage
            .animate()
            ?.cancel()

        showAnimator?.cancel()
        showAnimator = null

        // Bar colours are restored only with an activity; without one the saved colours remain,
        // and a later hide with an activity restores them.
        if ((changeStatusBarColor || changeNavigationBarColor) && activity != null) {
            if (changeStatusBarColor) {
                savedStatusBarColor?.let { color ->
                    activity.window?.statusBarColor = color
                }
                savedStatusBarColor = null
            }
            if (changeNavigationBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                savedNavigationBarColor?.let { color ->
                    activity.window?.navigationBarColor = color
                }
                savedNavigationBarColor = null
            }
        }

        // At the end of the 200 ms fade every child returns to its pre-show state: spinner group
        // visible at full alpha, mascot and message hidden, and any blurred background replaced by
        // the flat colour.
        try {
            val hideAnimation = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f)
            hideAnimation.duration = 200L
            hideAnimation.interpolator = LinearInterpolator()
            hideAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@PriravikProgressBar.setGone()
                    binding.loaderAndIcon.resetAlpha()
                    binding.loaderAndIcon.makeVisible()
                    binding.progressMascot.setInvisible()
                    hideMessageView()
                    setBackgroundColor(loaderBackgroundColor)
                    hideAnimator = null
                }
            })
            hideAnimator = hideAnimation
            hideAnimation.start()

        } catch (_: Throwable) {
            // Same reset as the end listener, applied at once when the animator cannot run.
            this.setGone()
            binding.loaderAndIcon.resetAlpha()
            binding.loaderAndIcon.makeVisible()
            binding.progressMascot.setInvisible()
            hideMessageView()
            setBackgroundColor(loaderBackgroundColor)
            hideAnimator = null
        }
    }

    fun hideMessageView() {
        binding.progressMessage.setInvisible()
    }

    /**
     * True when the view is visible, fading in, or waiting on a capture or recheck, but false for
     * the whole fade-out even though the view is still visible then. Example: right after hide
     * starts, visibility is VISIBLE and hideAnimator is running, so this returns false.
     */
    fun isLoaderActive(): Boolean {
        if (visibility == View.VISIBLE || showAnimator?.isRunning == true || isShowing) {

            if (hideAnimator?.isRunning != true) {
                return true
            }
        }
        return false
    }

    /**
     * With no active loader updateContentBlock runs at once. Otherwise the spinner group fades
     * out, then the mascot fades in, a non-null message replaces the text and is shown, and
     * updateContentBlock runs duration ms later with any exception from it dropped. Both fades use
     * the animator default of 300 ms.
     */
    fun replaceMessage(message: SpannableString?, duration: Long, updateContentBlock: () -> Unit) {
        if (!isLoaderActive()) {
            updateContentBlock()

            return
        }
        // The mascot starts visible at alpha 0 so the fade-in below draws from transparent.
        binding.progressMascot.alpha = 0f
        binding.progressMascot.makeVisible()

        val mascotShowAnimation = ObjectAnimator.ofFloat(binding.progressMascot, ALPHA, 0f, 1f)
        mascotShowAnimation.interpolator = LinearInterpolator()

        mascotShowAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.progressMascot.makeVisible()

                if (message != null) {
                    setMessage(message)

                    updateMessageVisibility()

                }

                // Posted on this view from the end listener, so the delay starts only once the
                // mascot is fully shown.
                this@PriravikProgressBar.postDelayed({
                    runCatching { updateContentBlock() }
                }, duration)

            }
        })

        // The mascot fade starts from this animation's end listener, so the two run one after the
        // other.
        val loaderHideAnimation = ObjectAnimator.ofFloat(binding.loaderAndIcon, ALPHA, 1f, 0f)
        loaderHideAnimation.interpolator = LinearInterpolator()

        loaderHideAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.loaderAndIcon.setInvisible()
                mascotShowAnimation.start()
            }
        })

        loaderHideAnimation.start()
    }

    /**
     * Only ever shows the message; blank or null text leaves its visibility as it was.
     */
    fun updateMessageVisibility() {
        val messageTextCopy = binding.progressMessage
            .text
        if (!messageTextCopy.isNullOrBlank()) {
            binding.progressMessage.makeVisible()
        }
    }

    fun setBlurEnabled(blurEnabled: Boolean) {
        this.blurEnabled = blurEnabled
    }

    fun setChangeNavigationBarColor(changeNavigationBarColor: Boolean) {
        this.changeNavigationBarColor = changeNavigationBarColor
    }

    fun setChangeStatusBarColor(changeStatusBarColor: Boolean) {
        this.changeStatusBarColor = changeStatusBarColor
    }

    /**
     * Sets both bar flags to the same value; it takes effect on the next show and hide.
     */
    fun setChangeBarColors(change: Boolean) {
        setChangeStatusBarColor(change)
        setChangeNavigationBarColor(change)
    }

    /**
     * Changes the visible background at once, replacing a blurred bitmap if one is shown, and
     * becomes the colour used by later captures, pixel patches and bar recolouring.
     */
    fun setLoaderBackgroundColor(@ColorInt color: Int) {
        loaderBackgroundColor = color
        setBackgroundColor(color)
    }

    fun setMascotBitmap(bitmap: Bitmap?) {
        binding.progressMascot.setImageBitmap(bitmap)
    }

    fun setMascotResource(@DrawableRes drawableId: Int) {
        binding.progressMascot.setImageResource(drawableId)
    }

    /**
     * When the loader is active and the message already visible, a delayed transition on the
     * container animates the layout change caused by the new text; otherwise the text simply
     * changes.
     */
    fun setMessage(message: SpannableString) {
        val isLoaderActive = isLoaderActive()
        if (isLoaderActive) {
            if (binding.progressMessage.isVisible()) {
                TransitionManager.beginDelayedTransition(binding.container)
            }
        }
        binding.progressMessage.text = message
    }

    /**
     * Indeterminate spinner: a 350 degree round-capped arc whose colour runs along a sweep
     * gradient from transparent through endColor to startColor, redrawn each frame as the angle
     * advances.
     */
    class SpinnerDrawable(
        startColor: Int,
        endColor: Int,
        depth: Int,
    ) : Drawable(), Animatable {
        private var running = false
        private val arcBounds = RectF()
        /**
         * With positions 0, 0.4 and 1, the first 40% of the sweep fades in from transparent to
         * endColor and the rest blends to startColor.
         */
        private val sweepColors = intArrayOf(Color.TRANSPARENT, endColor, startColor)
        private val sweepPositions = floatArrayOf(0f, 0.4f, 1f)
        private var currentAngle = 0f

        private val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = depth.toFloat()
            strokeCap = Paint.Cap.ROUND
        }

        /**
         * One full turn every 800 ms, repeating forever; each update stores the angle and
         * invalidates so draw runs again.
         */
        private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                currentAngle = it.animatedValue as Float
                invalidateSelf()
            }
        }

        /**
         * Rotating the gradient by currentAngle - 5 puts its start 5 degrees behind the arc's
         * start. Example: at angle 90 the gradient begins at 85 and the arc spans 90 to 440, so
         * the tail is nearly transparent and the head, at 355 of 360, nearly startColor.
         */
        private fun createRotationMatrix(centerX: Float, centerY: Float): Matrix {
            return Matrix().apply {
                preRotate(currentAngle - 5, centerX, centerY)
            }
        }

        private fun createGradientShader(): Shader {
            val centerX = arcBounds.centerX()
            val centerY = arcBounds.centerY()

            return SweepGradient(centerX, centerY, sweepColors, sweepPositions).apply {
                setLocalMatrix(createRotationMatrix(centerX, centerY))
            }
        }

        /**
         * A new shader is built every frame so the gradient turns with the arc; drawArc's start
         * angle and the gradient's rotation both follow currentAngle.
         */
        override fun draw(canvas: Canvas) {
            paint.shader = createGradientShader()
            canvas.drawArc(arcBounds, currentAngle, 350f, false, paint)
        }

        /**
         * Alpha on the paint scales the whole shaded stroke.
         */
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        override fun isRunning(): Boolean = running

        /**
         * ProgressBar calls start and stop on an Animatable indeterminate drawable; running
         * mirrors that for isRunning.
         */
        override fun start() {
            running = true
            animator.start()
        }

        override fun stop() {
            running = false
            animator.cancel()
        }

        /**
         * Example: a 4 dp stroke at density 2 is 8 px, so bounds 0 to 120 give arc bounds 4.5 to
         * 115.5, keeping the round caps and half the stroke inside.
         */
        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)

            // Inset by half the stroke so the arc is not clipped
            arcBounds.set(
                bounds.left.toFloat() + paint.strokeWidth / 2f + 0.5f,
                bounds.top.toFloat() + paint.strokeWidth / 2f + 0.5f,
                bounds.right.toFloat() - paint.strokeWidth / 2f - 0.5f,
                bounds.bottom.toFloat() - paint.strokeWidth / 2f - 0.5f
            )
        }

        companion object {
        }
    }

    /**
     * Holds one shared Blur instance, reached as RenderScriptBlur.instance.
     */
    private object RenderScriptBlur {
        class Blur {

            /**
             * Blurs bitmap in place with the RenderScript intrinsic and returns the same object.
             * Element U8_4 matches ARGB_8888 pixels; the intrinsic accepts radii above 0 up to 25,
             * and 5 is used here. finally destroys every object created even when a step throws,
             * and the throw still reaches the caller.
             */
            @Throws(Throwable::class)
            @Suppress("DEPRECATION")
            fun blurRenderScript(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
                var rsContext: RenderScript? = null
                var input: Allocation? = null
                var output: Allocation? = null
                var script: ScriptIntrinsicBlur? = null
                try {
                    rsContext = RenderScript.create(context)
                    rsContext.messageHandler = RenderScript.RSMessageHandler()
                    input = Allocation.createFromBitmap(
                        rsContext, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT
                    )
                    // The output has the input's type, size and format, so copyTo can write the
                    // result straight back into bitmap.
                    output = Allocation.createTyped(rsContext, input.type)
                    script = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext))

                    script.setInput(input)
                    script.setRadius(radius.toFloat())
                    script.forEach(output)

                    output.copyTo(bitmap)
                } finally {
                    rsContext?.destroy()

                    input?.destroy()
                    output?.destroy()
                    script?.destroy()
                }
                return bitmap
            }

            // Software stack blur, used when RenderScript is unavailable
            fun blurStackBlur(sentBitmap: Bitmap, radius: Int): Bitmap {
                // copy with true returns a mutable bitmap, so setPixels at the end is allowed and
                // sentBitmap itself stays unchanged. The radius check comes after this copy.
                val bitmap = sentBitmap.copy(sentBitmap.config, true)
                if (radius < 1) {
                    throw IllegalArgumentException("Needs a positive radius")
                }
                val w = bitmap.width
                val h = bitmap.height

                val pix = IntArray(w * h)
                bitmap.getPixels(pix, 0, w, 0, 0, w, h)

                val wm = w - 1
                val hm = h - 1
                val wh = w * h
                // div is the window width, 2 * radius + 1; for radius 5 it is 11.
                val div = radius + radius + 1

                val r = IntArray(wh)
                val g = IntArray(wh)
                val b = IntArray(wh)
                var i: Int
                var p: Int
                val vmin = IntArray(max(w, h))

                // divsum is radius + 1, and the triangular weights radius + 1 - |i| sum to divsum
                // squared, 36 for radius 5. dv maps any weighted sum to its average by that
                // division; its 256 * 36 = 9216 entries cover the largest sum, 255 * 36 = 9180.
                val divsum = div + 1 shr 1
                val dv = IntArray(256 * divsum * divsum)
                for (j in 0 until 256 * divsum * divsum) {
                    dv[j] = j / (divsum * divsum)
                }

                var yw = 0
                var yi = 0

                var x: Int
                var y: Int

                // stack is a ring of div slots holding the window's channels; stackpointer marks
                // its centre slot.
                val stack = Array(div) { IntArray(3) }
                var stackpointer: Int
                var stackstart: Int
                var sir: IntArray
                var rbs: Int
                val r1 = radius + 1
                var routsum: Int
                var goutsum: Int
                var boutsum: Int
                var rinsum: Int
                var ginsum: Int
                var binsum: Int

                y = 0
                while (y < h) {
                    rinsum = 0
                    ginsum = 0
                    binsum = 0
                    routsum = 0
                    goutsum = 0
                    boutsum = 0
                    var rsum = 0
                    var gsum = 0
                    var bsum = 0
                    // Fills the window for the row's first pixel; indices below 0 or above wm are
                    // clamped, so edge pixels repeat. Pixels with i above 0 start in the incoming
                    // sums, the centre and left side in the outgoing sums.
                    i = -radius
                    while (i <= radius) {
                        p = pix[yi + min(wm, max(i, 0))]
                        sir = stack[i + radius]
                        sir[0] = p and 0xff0000 shr 16
                        sir[1] = p and 0x00ff00 shr 8
                        sir[2] = p and 0x0000ff
                        rbs = r1 - abs(i)
                        rsum += sir[0] * rbs
                        gsum += sir[1] * rbs
                        bsum += sir[2] * rbs
                        if (i > 0) {
                            rinsum += sir[0]
                            ginsum += sir[1]
                            binsum += sir[2]
                        } else {
                            routsum += sir[0]
                            goutsum += sir[1]
                            boutsum += sir[2]
                        }
                        i++
                    }
                    stackpointer = radius

                    x = 0
                    while (x < w) {
                        // Writes the average for pixel x, then slides the window one step right:
                        // the outgoing half is subtracted, the leftmost slot is refilled with the
                        // pixel radius + 1 ahead, the incoming half is added, and the new centre
                        // moves from the incoming to the outgoing sums.
                        r[yi] = dv[rsum]
                        g[yi] = dv[gsum]
                        b[yi] = dv[bsum]

                        rsum -= routsum
                        gsum -= goutsum
                        bsum -= boutsum

                        stackstart = stackpointer - radius + div
                        sir = stack[stackstart % div]

                        routsum -= sir[0]
                        goutsum -= sir[1]
                        boutsum -= sir[2]

                        // vmin holds clamped source columns, computed on the first row and reused
                        // for the rest. Example: w 100 and radius 5 give 6 for x 0 and 99 for x 93
                        // onward.
                        if (y == 0) {
                            vmin[x] = min(x + radius + 1, wm)
                        }
                        p = pix[yw + vmin[x]]

                        sir[0] = p and 0xff0000 shr 16
                        sir[1] = p and 0x00ff00 shr 8
                        sir[2] = p and 0x0000ff

                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]

                        rsum += rinsum
                        gsum += ginsum
                        bsum += binsum

                        stackpointer = (stackpointer + 1) % div
                        sir = stack[stackpointer % div]

                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]

                        rinsum -= sir[0]
                        ginsum -= sir[1]
                        binsum -= sir[2]

                        yi++
                        x++
                    }
                    yw += w
                    y++
                }
                // The second pass runs down each column over the r, g and b results of the first
                // pass, giving a separable two-dimensional blur.
                x = 0
                while (x < w) {
                    rinsum = 0
                    ginsum = 0
                    binsum = 0
                    routsum = 0
                    goutsum = 0
                    boutsum = 0
                    var rsum = 0
                    var gsum = 0
                    var bsum = 0
                    // yp starts radius rows above the column; max(0, yp) clamps those to row 0,
                    // and yp stops advancing at row hm, so short images repeat their last row.
                    var yp = -radius * w
                    i = -radius
                    while (i <= radius) {
                        yi = max(0, yp) + x

                        sir = stack[i + radius]

                        sir[0] = r[yi]
                        sir[1] = g[yi]
                        sir[2] = b[yi]

                        rbs = r1 - abs(i)

                        rsum += r[yi] * rbs
                        gsum += g[yi] * rbs
                        bsum += b[yi] * rbs

                        if (i > 0) {
                            rinsum += sir[0]
                            ginsum += sir[1]
                            binsum += sir[2]
                        } else {
                            routsum += sir[0]
                            goutsum += sir[1]
                            boutsum += sir[2]
                        }

                        if (i < hm) {
                            yp += w
                        }
                        i++
                    }
                    yi = x
                    stackpointer = radius
                    y = 0
                    while (y < h) {
                        // Keeps the source alpha, replaces the color channels
                        pix[yi] = (pix[yi] and 0xffffff.inv()) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]

                        // The same sliding step as the row pass, now moving one row down with yi
                        // stepping by w.
                        rsum -= routsum
                        gsum -= goutsum
                        bsum -= boutsum

                        stackstart = stackpointer - radius + div
                        sir = stack[stackstart % div]

                        routsum -= sir[0]
                        goutsum -= sir[1]
                        boutsum -= sir[2]

                        // Row offsets min(y + radius + 1, hm) * w are computed in the first column
                        // and reused for every other column.
                        if (x == 0) {
                            vmin[y] = min(y + r1, hm) * w
                        }
                        p = x + vmin[y]

                        sir[0] = r[p]
                        sir[1] = g[p]
                        sir[2] = b[p]

                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]

                        rsum += rinsum
                        gsum += ginsum
                        bsum += binsum

                        stackpointer = (stackpointer + 1) % div
                        sir = stack[stackpointer]

                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]

                        rinsum -= sir[0]
                        ginsum -= sir[1]
                        binsum -= sir[2]

                        yi += w
                        y++
                    }
                    x++
                }
                // Writes the blurred pixels into the copy, which is returned with its alpha
                // unchanged from the source.
                bitmap.setPixels(pix, 0, w, 0, 0, w, h)

                return bitmap
            }
        }

        val instance = Blur()
    }

    companion object {
    }
}
