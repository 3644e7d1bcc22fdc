package app.payment.details;

/**
 * Implemented by the component that injects PaymentDetailsFragment (see AccountDetailsBaseFragment).
 */
public interface PaymentDetailsFragmentInjector {
    void injectPaymentDetailsFragment(PaymentDetailsFragment paymentDetailsFragment);
}
