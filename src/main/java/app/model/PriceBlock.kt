/*
 * A closed set of price blocks: three text kinds whose lambdas take a nullable Context, a payment
 * type with its country, and one shared EmptyState object.
 */
package app.model

import android.content.Context
import com.priravik.priravik.struct.Country

sealed class PriceBlock {
    class TitleText(val text: (Context?) -> CharSequence?) : PriceBlock()
    class SubtitleText(val text: (Context?) -> CharSequence?) : PriceBlock()
    class PaymentType(val paymentType: String?, val country: Country?) : PriceBlock()
    class HintText(val text: (Context?) -> CharSequence?) : PriceBlock()
    object EmptyState : PriceBlock()
}
