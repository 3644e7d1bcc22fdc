/*
 * A text provider that returns the response message, or null when the response is null; the
 * context is not used.
 */
package com.priravik.priravik.feature.order_service

import android.content.Context
import com.priravik.priravik.struct.MakeOrderResponse

private class SuccessMessageText(
    private val response: MakeOrderResponse?
) : Function1<Context?, CharSequence?> {

    override fun invoke(context: Context?): CharSequence? {
        return response?.message
    }
}
