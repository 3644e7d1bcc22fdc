/*
 * Formats a price label, adding the tariff name when one is set.
 */
package com.priravik.priravik.feature.edittrip

import android.content.Context
import com.priravik.base.R
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Tariff

internal class TariffPriceLabel(
    private val tariff: Tariff?,
    private val response: CalculateResponse,
) : Function1<Context?, CharSequence?> {
    override fun invoke(context: Context?): CharSequence? {
        // Without a tariff name, the bare price is returned even for a null context; with a name,
        // a null context gives null.
        return if (tariff == null || tariff.name.isNullOrEmpty()) {
            response.priceText()
        } else {
            context?.getString(R.string.price, tariff.name, response.priceText())
        }
    }
}
