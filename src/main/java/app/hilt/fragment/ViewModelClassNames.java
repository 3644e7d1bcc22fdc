/*
 * Supplies one fixed, fully qualified ViewModel class name as a string constant.
 */
package app.hilt.fragment;

/**
 * Gives ViewModel class name
 */
@SuppressWarnings("unused")
public final class ViewModelClassNames {
    public static String getViewModelClassName() {
        return "com.priravik.priravik.feature.payments.panel.PaymentMethodsViewModel";
    }
}
