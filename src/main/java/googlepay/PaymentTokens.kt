package googlepay

import com.google.android.gms.wallet.PaymentData
import org.json.JSONObject

/**
 * The payment token of a Google Pay answer (paymentMethodData.tokenizationData.token of its JSON),
 * or null when the answer carries none or is not JSON.
 */
fun PaymentData.extractGooglePayToken(): String? = runCatching {
    JSONObject(toJson() ?: return null)
        .getJSONObject("paymentMethodData")
        .getJSONObject("tokenizationData")
        .optString("token")
        .takeIf { it.isNotEmpty() }
}.getOrNull()

/** Same as [extractGooglePayToken], as a plain function. */
fun extractPaymentToken(paymentData: PaymentData): String? = paymentData.extractGooglePayToken()
