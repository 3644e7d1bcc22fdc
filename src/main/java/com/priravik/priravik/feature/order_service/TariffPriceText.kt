/*
 * Builds the price text shown for a tariff from a calculate response.
 */
package com.priravik.priravik.feature.order_service

import android.content.Context
import com.priravik.base.R
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Tariff

private class TariffPriceText(
    private val tariff: Tariff?,
    private val response: CalculateResponse
) : Function1<Context?, CharSequence?> {

    override fun invoke(context: Context?): CharSequence? {

        // With no tariff, or a null or empty prefix, the bare price text is used. Otherwise
        // R.string.price is filled with the prefix and the price text, and a null context gives
        // null.
        return if (
            tariff == null ||
            tariff.pricePrefix().isNullOrEmpty()
        )

            response.priceText()
        else

            context?.getString(
                R.string.price,
                tariff.pricePrefix(),
                response.priceText()
            )
    }
}
