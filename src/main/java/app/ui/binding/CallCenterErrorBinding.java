/*
 * Binds the call center button and the address error text of an existing view. Only bind is
 * offered, so the caller supplies an already inflated root. bind checks the button first, then the
 * text, and throws NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import androidx.viewbinding.ViewBindings;

public final class CallCenterErrorBinding {
    private final ConstraintLayout rootView;

    public final TextAccentButton callCenterButton;

    public final TextView addressErrorText;

    private CallCenterErrorBinding(ConstraintLayout rootView, TextAccentButton callCenterButton,
            TextView addressErrorText) {
        this.rootView = rootView;
        this.callCenterButton = callCenterButton;
        this.addressErrorText = addressErrorText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CallCenterErrorBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.bCallCenter;
            // The lookup skips rootView itself, and the cast throws ClassCastException if the view
            // with this id is not a TextAccentButton.
            TextAccentButton callCenterButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
            if (callCenterButton == null) {
                break missingId;
            }

            id = R.id.tvAddressError;
            TextView addressErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressErrorText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after both children were found.
            return new CallCenterErrorBinding((ConstraintLayout) rootView, callCenterButton,
                    addressErrorText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
