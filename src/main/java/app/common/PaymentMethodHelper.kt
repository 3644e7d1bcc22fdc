package app.common

import android.content.Context
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import java.util.Locale

object PaymentMethodHelper {

    fun getPaymentIcon(paymentMethod: PaymentMethod?): Int {
        // A missing method or a null identifier falls back to the cash icon before any name
        // matching is done.
        if (paymentMethod?.type == null) {
            return R.drawable.ic_cash
        }

        // Names are compared without regard to case. Any name that is not listed here gets the
        // generic account icon.
        return when {
            paymentMethod?.type.equals("Cash", ignoreCase = true) -> R.drawable.ic_cash
            paymentMethod?.type.equals("Card", ignoreCase = true) -> R.drawable.ic_card
            paymentMethod?.type.equals("Sberbank", ignoreCase = true) -> R.drawable.ic_card_sber
            paymentMethod?.type.equals("Gcash", ignoreCase = true) -> R.drawable.ic_gcash
            paymentMethod?.type.equals("Kaspi", ignoreCase = true) -> R.drawable.ic_card_kaspi
            paymentMethod?.type.equals("Yape", ignoreCase = true) -> R.drawable.ic_yape
            paymentMethod?.type.equals("Pix", ignoreCase = true) -> R.drawable.ic_pix
            paymentMethod?.type.equals("PagoRut", ignoreCase = true) -> R.drawable.ic_pagorut
            paymentMethod?.type.equals("Terminal", ignoreCase = true) -> R.drawable.ic_terminal
            paymentMethod?.type.equals("Bancolombia", ignoreCase = true) -> R.drawable.ic_bancolombia
            paymentMethod?.type.equals("MercadoPago", ignoreCase = true) -> R.drawable.ic_mercado_pago
            paymentMethod?.type.equals("Papara", ignoreCase = true) -> R.drawable.ic_papara
            paymentMethod?.type.equals("GooglePay", ignoreCase = true) -> R.drawable.ic_google_pay_mark
            paymentMethod?.type.equals("Kaspro", ignoreCase = true) -> R.drawable.ic_kaspro
            // An "Account" method uses the corporate icon only when isPersonal is exactly false. A
            // true isPersonal falls through to the generic account icon.
            paymentMethod?.type.equals(
                "Account",
                ignoreCase = true
            ) && paymentMethod?.isPersonal == false -> R.drawable.ic_account_corp
            else -> R.drawable.ic_account
        }
    }

    fun getPaymentTitle(paymentMethod: PaymentMethod?, context: Context): String {
        // A non-null title always wins. The type-based titles below are used only when it is null.
        return paymentMethod?.title ?: kotlin.run {
            val title = if (paymentMethod?.type.equals("Cash", ignoreCase = true)) {
                context.getString(R.string.Cash)
            } else if (paymentMethod?.type.equals("Card", ignoreCase = true)) {
                // For "Card", the card's number is used when present. Only the fromBalance fallback
                // is capitalized, never the card number.
                paymentMethod?.card?.number ?: context.getString(
                    R.string.fromBalance
                )
                    .capitalize(Locale.getDefault())
            } else if ((paymentMethod?.type ?: "").equals("Account", ignoreCase = true)) {
                context.getString(R.string.fromBalance)
                    .capitalize(Locale.getDefault())
            } else {
                // Unknown types use the name. When it is null, or when paymentMethod itself is null,
                // the title falls back to the cash string.
                paymentMethod?.name ?: context.getString(R.string.Cash)
            }
            title
        }
    }
}
