/*
 * Binds a FrameLayout root to its text input field and the input layout around it; both are
 * required. There is no inflate method, so callers must already hold a view of this layout and
 * pass it to bind. bind looks up etField and then tilField, and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;

public final class FieldInputBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    private FieldInputBinding(@NonNull FrameLayout rootView,
            @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FieldInputBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // etField is checked before tilField, so when both are missing the message names etField
        // only.
        missingId: {
            id = R.id.etField;
            TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.tilField;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // The FrameLayout cast comes after both lookups, so a root of another type fails with
            // ClassCastException, not the missing-view error.
            return new FieldInputBinding((FrameLayout) rootView, inputField, inputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
