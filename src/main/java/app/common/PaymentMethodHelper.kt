package app.common

import android.content.Context
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import java.util.Locale

object PaymentMethodHelper {

    fun getPaymentIcon(paymentMethod: PaymentMethod?): Int {
        // A missing method or a null identifier falls back to the cash icon before any name
        // matching is done.
        if (paymentMethod?.v() == null) {
            return R.drawable.ic_cash
        }

        // Names are compared without regard to case. Any name that is not listed here gets the
        // generic account icon.
        return when {
            paymentMethod?.v().equals("Cash", ignoreCase = true) -> R.drawable.ic_cash
            paymentMethod?.v().equals("Card", ignoreCase = true) -> R.drawable.ic_card
            paymentMethod?.v().equals("Sberbank", ignoreCase = true) -> R.drawable.ic_card_sber
            paymentMethod?.v().equals("Gcash", ignoreCase = true) -> R.drawable.ic_gcash
            paymentMethod?.v().equals("Kaspi", ignoreCase = true) -> R.drawable.ic_card_kaspi
            paymentMethod?.v().equals("Yape", ignoreCase = true) -> R.drawable.ic_yape
            paymentMethod?.v().equals("Pix", ignoreCase = true) -> R.drawable.ic_pix
            paymentMethod?.v().equals("PagoRut", ignoreCase = true) -> R.drawable.ic_pagorut
            paymentMethod?.v().equals("Terminal", ignoreCase = true) -> R.drawable.ic_terminal
            paymentMethod?.v().equals("Bancolombia", ignoreCase = true) -> R.drawable.ic_bancolombia
            paymentMethod?.v().equals("MercadoPago", ignoreCase = true) -> R.drawable.ic_mercado_pago
            paymentMethod?.v().equals("Papara", ignoreCase = true) -> R.drawable.ic_papara
            paymentMethod?.v().equals("GooglePay", ignoreCase = true) -> R.drawable.ic_google_pay_mark
            paymentMethod?.v().equals("Kaspro", ignoreCase = true) -> R.drawable.ic_kaspro
            // An "Account" method uses the corporate icon only when q() is exactly false. A true
            // q() falls through to the generic account icon.
            paymentMethod?.v().equals(
                "Account",
                ignoreCase = true
            ) && paymentMethod?.q() == false -> R.drawable.ic_account_corp
            else -> R.drawable.ic_account
        }
    }

    fun getPaymentTitle(paymentMethod: PaymentMethod?, context: Context): String {
        // A non-null u() always wins. The type-based titles below are used only when it is null.
        return paymentMethod?.u() ?: kotlin.run {
            val title = if (paymentMethod?.v().equals("Cash", ignoreCase = true)) {
                context.getString(R.string.Cash)
            } else if (paymentMethod?.v().equals("Card", ignoreCase = true)) {
                // For "Card", c()?.c() is used when present. Only the fromBalance fallback is
                // capitalized, never the c() value.
                paymentMethod?.c()?.c() ?: context.getString(
                    R.string.fromBalance
                )
                    .capitalize(Locale.getDefault())
            } else if ((paymentMethod?.v() ?: "").equals("Account", ignoreCase = true)) {
                context.getString(R.string.fromBalance)
                    .capitalize(Locale.getDefault())
            } else {
                // Unknown types use o(). When o() is null, or when paymentMethod itself is null,
                // the title falls back to the cash string.
                paymentMethod?.o() ?: context.getString(R.string.Cash)
            }
            title
        }
    }
}
