/*
 * Declares one method that injects members into a PriceDetailsBottomSheet.
 */
package app.hilt.fragment2;

public interface FragmentComponent {
    void inject(PriceDetailsBottomSheet bottomSheet);
}
