/*
 * Gives the views of fragment_delivery_options typed fields. inflate creates the tree from that
 * layout, optionally attaches it to a parent, and then calls bind. bind looks up five children by
 * id: the save button, the content layout, the options panel, the comment field and its input
 * layout. It builds the binding only when all five are present. The lookups run in a fixed order,
 * and the first one that comes back null ends binding with a NullPointerException naming the
 * missing resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.feature.options.OptionsListView;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class DeliveryOptionsBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the id bSave, whose name does not match this field's.
     */
    @NonNull
    public final TextAccentButton saveButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final OptionsListView deliveryOptionsPanel;

    @NonNull
    public final TextInputEditText comment;

    @NonNull
    public final TextInputLayout commentLayout;

    private DeliveryOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull TextAccentButton saveButton, @NonNull ConstraintLayout contentLayout,
            @NonNull OptionsListView deliveryOptionsPanel, @NonNull TextInputEditText comment,
            @NonNull TextInputLayout commentLayout) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.contentLayout = contentLayout;
        this.deliveryOptionsPanel = deliveryOptionsPanel;
        this.comment = comment;
        this.commentLayout = commentLayout;
    }

    /**
     * Returns the same object as getRoot, because both accessors read the one rootView field.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards, so bind always sees the complete
        // tree. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_delivery_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliveryOptionsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block makes every failed lookup jump to the shared error code after it, with
        // id still holding the resource that failed.
        missingId: {
            id = R.id.bSave;
            TextAccentButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.delivery_options_panel;
            OptionsListView deliveryOptionsPanel = ViewBindings.findChildViewById(rootView, id);
            if (deliveryOptionsPanel == null) {
                break missingId;
            }

            id = R.id.etComment;
            TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            // comment and commentLayout are each looked up from the root on their own, so neither
            // lookup depends on one view sitting inside the other.
            id = R.id.tilComment;
            TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new DeliveryOptionsBinding((LinearLayout) rootView, saveButton, contentLayout,
                    deliveryOptionsPanel, comment, commentLayout);
        }
        // Reached only through a break, so id is the last id assigned, which is the one whose view
        // was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
