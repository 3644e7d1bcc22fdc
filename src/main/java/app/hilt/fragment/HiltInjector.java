package app.hilt.fragment;

/**
 * Injects the fields of a PaymentMethodsPanel
 */
public interface HiltInjector {
    /**
     * Called once per fragment instance, from injectOnce.
     */
    void inject(PaymentMethodsPanel fragment);
}
