/*
 * Picks the logo image once at construction. On the Maxim brand, a seasonal logo type is looked
 * up, first from the account configuration and then from cached remote config. A key matched
 * case-insensitively selects one of three bundled seasonal logos. Any other value, and any other
 * brand, uses the drawable from the logo attribute. The whole choice runs inside runCatching, so a
 * failure leaves the view without an image rather than crashing inflation.
 */
package com.priravik.priravik.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.interactor.AuthInteractor
import app.services.AppServices
import app.ui2.AppUtils
import app.ui2.ContextUtils
import com.priravik.base.R
import com.priravik.tools.remoteconfig.RemoteConfigManager

@SuppressLint("Recycle")
class LogoImageVIew @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttrs) {

    /**
     * Both services are taken from AppServices in init, before applyLogo runs, because the lookup
     * needs them.
     */
    val authInteractor: AuthInteractor
    val remoteConfigManager: RemoteConfigManager

    init {
        AppServices.from(context).also {
            authInteractor = it.router
            remoteConfigManager = it.remoteConfigManager
        }
        applyLogo(context, attributeSet, defStyleAttrs)
    }

    private fun applyLogo(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.LogoImageVIew,
            defStyleAttrs,
            0
        )
        ContextUtils.parseAttributes(typedArray) {
            runCatching {
                if (AppUtils.isMaximBrand()) {
                    // A blank configured value counts as missing, so "" falls through to the
                    // cached remote string named maximLogoType.
                    val logoType = authInteractor.getConfig()?.interfaceSettings?.logoType
                        ?.takeIf { it.isNotBlank() }
                        ?: remoteConfigManager.getCachedString("maximLogoType")
                    // Values are lowercased first, so "NewYear" and "NEWYEAR" both select the
                    // new-year logo; null or an unknown key takes the else branch.
                    when (logoType?.lowercase()) {
                        "newyear" -> setImageResource(R.drawable.logotype_new_year)
                        "8march" -> setImageResource(R.drawable.logotype_8march)
                        "23feb" -> setImageResource(R.drawable.logotype_23feb)
                        else -> setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                getResourceId(R.styleable.LogoImageVIew_logo, 0)
                            )
                        )
                    }
                } else {
                    // If the logo attribute is absent, getResourceId gives 0 and getDrawable
                    // throws; runCatching absorbs that and no image is set.
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            getResourceId(R.styleable.LogoImageVIew_logo, 0)
                        )
                    )
                }
            }
        }
    }

}
