package payment

import com.priravik.data.repository.payment.api.PaymentMethod
import repository.PaymentMethodRepository
import ui.e_2

/**
 * Exposes the repository's current payment method as a plain function, so callers can depend on a
 * function type.
 */
class PaymentMethodProvider(private val repository: PaymentMethodRepository) : () -> e_2<PaymentMethod?> {
    override fun invoke(): e_2<PaymentMethod?> {
        return repository.get()
    }
}
