/*
 * Text provider that ignores the context and returns the response message, or null when there is
 * no response.
 */
package com.priravik.priravik.feature.order

import android.content.Context
import com.priravik.priravik.struct.MakeOrderResponse

internal class SuccessMessageProvider(private val makeOrderResponse: MakeOrderResponse?) :
    (Context?) -> CharSequence? by { context: Context? ->
        makeOrderResponse?.message
    }
