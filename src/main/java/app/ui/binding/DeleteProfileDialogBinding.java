/*
 * Wraps the dialog_delete_profile layout in final fields: a title, a message, an OtpView for a
 * code and a nested button panel. inflate creates the view tree and hands it to bind. bind looks
 * up each required child, delegates the llDialogButtons subtree to DialogButtonsBinding.bind, and
 * throws NullPointerException on the first id it cannot find. The root must be a ConstraintLayout
 * because bind casts it, and getRoot and getRootView return that same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mukeshsolanki.OtpView;
import com.priravik.base.R;

public final class DeleteProfileDialogBinding {

    /**
     * Root ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Button panel R.id.llDialogButtons.
     */
    @NonNull
    public final DialogButtonsBinding dialogButtons;

    /**
     * Message TextView R.id.message.
     */
    @NonNull
    public final TextView messageText;

    /**
     * OTP / code OtpView R.id.pvCode.
     */
    @NonNull
    public final OtpView codeView;

    /**
     * Title TextView R.id.title.
     */
    @NonNull
    public final TextView titleText;

    // Private constructor enforces factory-only instantiation.
    private DeleteProfileDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull DialogButtonsBinding dialogButtons,
            @NonNull TextView messageText,
            @NonNull OtpView codeView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.dialogButtons = dialogButtons;
        this.messageText = messageText;
        this.codeView = codeView;
        this.titleText = titleText;
    }
    // ---------- Bind ----------

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in a fixed order: buttons, message, code, title. The first missing one ends the
     * method, so the message names only that id, such as package:id/pvCode when the OtpView is
     * absent.
     */
    @NonNull
    public static DeleteProfileDialogBinding bind(@NonNull View rootView) {
        int id;

        // Dialog buttons R.id.llDialogButtons
        id = R.id.llDialogButtons;
        View btnRoot = ViewBindings.findChildViewById(rootView, id);
        if (btnRoot == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // The button subtree is bound before the text views are checked, so an exception from
        // DialogButtonsBinding.bind surfaces first.
        DialogButtonsBinding buttons = DialogButtonsBinding.bind(btnRoot);

        // TextView message R.id.message
        id = R.id.message;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // OtpView R.id.pvCode
        id = R.id.pvCode;
        OtpView codeView = ViewBindings.findChildViewById(rootView, id);
        if (codeView == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // TextView title R.id.title
        id = R.id.title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new DeleteProfileDialogBinding(
                (ConstraintLayout) rootView,
                buttons,
                messageText,
                codeView,
                titleText);
    }
    // ---------- Inflate ----------

    @NonNull
    public static DeleteProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout parameters from a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteProfileDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the new root, not parent, is returned for binding; addView
        // below attaches it, which requires a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(R.layout.dialog_delete_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView, so a missing view throws with the root already attached.
        return bind(view);
    }

    // ---------- Accessor ----------

    @NonNull
    public ConstraintLayout getRootView() {
        // Returns the same object as getRoot.
        return rootView;
    }
}
