/*
 * Builds a display title: a tariff with a non-empty title is formatted with the response title
 * into the price string, otherwise the response title is used alone.
 */
package com.priravik.priravik.feature.order

import android.content.Context
import com.priravik.base.R
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Tariff

internal class TariffTitleProvider(
    private val tariff: Tariff?,
    private val response: CalculateResponse
) : (Context?) -> CharSequence? by { context: Context? ->
    if (tariff != null && !tariff.title.isNullOrEmpty()) {
        // A null context yields null here, not the plain response title.
        context?.getString(R.string.price, tariff.title, response.title)
    } else {
        response.title
    }
}
