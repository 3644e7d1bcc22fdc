/*
 * Chooses the mascot image when the view is constructed. On the Maxim brand, a mascot URL is taken
 * from the account configuration or else from cached remote config. That URL is then resolved to a
 * bitmap through PictureCache using the app storage. If any step yields nothing, the view falls
 * back to the drawable in the image attribute, and the same fallback is used for other brands.
 * Errors anywhere are swallowed by runCatching, leaving the image unset.
 */
package com.priravik.priravik.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.services.AppServices
import app.ui2.AppUtils
import app.ui2.ContextUtils
import com.priravik.base.R
import cache.PictureCache

/**
 * Shows a mascot bitmap from a URL on the Maxim brand, else the image attribute; its attributes
 * are read from the PriravikProgressBar styleable.
 */
@SuppressLint("Recycle")
class MascotImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttrs) {

    init {
        applyAttributes(context, attributeSet, defStyleAttrs)
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) {
        // The layout preview skips all of this, so no services or cache are touched and no image
        // is set there.
        if (isInEditMode) return
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.PriravikProgressBar,
            defStyleAttrs,
            0
        )
        ContextUtils.parseAttributes(typedArray) {
            runCatching {
                if (AppUtils.isMaximBrand()) {
                    val services = AppServices.from(context)
                    // Each source is ignored when blank, so a blank configured URL and a blank
                    // remote value both lead to the attribute drawable.
                    val mascotUrl = services.router.getConfig()?.imageResources?.createOrderMascotUrl
                        ?.takeIf { it.isNotBlank() } ?: services.remoteConfigManager.getCachedString(
                        "createOrderMascotUrl"
                    )?.takeIf { it.isNotBlank() }
                    if (mascotUrl != null) {
                        // The lookup runs in init on the constructing thread, and its result is
                        // applied immediately; a null bitmap means the URL could not be turned
                        // into an image.
                        val mascotBitmap = PictureCache.loadBitmap(services.storage, mascotUrl)
                        if (mascotBitmap != null) {
                            setImageBitmap(mascotBitmap)
                        } else {
                            // This fallback is repeated in three branches so that a missing URL, a
                            // missing bitmap and a non-Maxim brand all end up showing the same
                            // attribute drawable.
                            setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    getResourceId(R.styleable.PriravikProgressBar_image, 0)
                                )
                            )
                        }
                    } else {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                getResourceId(R.styleable.PriravikProgressBar_image, 0)
                            )
                        )
                    }
                } else {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            getResourceId(R.styleable.PriravikProgressBar_image, 0)
                        )
                    )
                }
            }
        }
    }

}
