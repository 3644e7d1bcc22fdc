/*
 * Binds a FrameLayout wrapping a single button with the country_spinner id. bind throws a
 * NullPointerException naming that id when the button is absent. inflate inflates the layout and
 * passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the priravik_spinner layout.
 */
public final class PriravikSpinnerBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final MaterialButton countrySpinner;

    private PriravikSpinnerBinding(@NonNull FrameLayout root,
            @NonNull MaterialButton countrySpinner) {
        this.root = root;
        this.countrySpinner = countrySpinner;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PriravikSpinnerBinding bind(@NonNull View rootView) {
        // With only one child to find, the failure is thrown directly instead of through a
        // labelled block.
        int id = R.id.country_spinner;
        MaterialButton countrySpinner = ViewBindings.findChildViewById(rootView, id);
        if (countrySpinner == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast runs after the button lookup, so a non-FrameLayout root throws
        // ClassCastException only once the button was found.
        return new PriravikSpinnerBinding((FrameLayout) rootView, countrySpinner);
    }

    @NonNull
    public static PriravikSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent's layout params apply; attaching needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.priravik_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
