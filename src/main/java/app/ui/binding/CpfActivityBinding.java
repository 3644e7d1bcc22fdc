/*
 * Binds the views of the activity_cpf layout into typed, non-null fields: two buttons, two text
 * inputs with their layouts, a title and a description, the toolbar, its shadow view, and a nested
 * binding for the loader. Both inflate overloads create the layout and pass its root to bind,
 * which looks up each required child id in a fixed order, casts it to its expected class and wraps
 * the loader child in its own binding. If any lookup returns null, bind throws with that view's
 * resource name. As a result, a binding object exists only when every child was found. All fields
 * are final and set once by the private constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class CpfActivityBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextAccentButton confirmButton;

    @NonNull
    public final MaterialButton skipButton;

    @NonNull
    public final TextInputEditText cpfInput;

    @NonNull
    public final TextInputEditText dateInput;

    /**
     * A nested binding for the included loader layout, built from the child found under
     * R.id.loader rather than holding that view directly.
     */
    @NonNull
    public final LoaderBinding loader;

    @NonNull
    public final TextInputLayout cpfLayout;

    @NonNull
    public final TextInputLayout dateLayout;

    @NonNull
    public final TextView cpfDescription;

    @NonNull
    public final TextView cpfTitle;

    @NonNull
    public final Toolbar toolbar;

    /**
     * A plain View with no cast, so any view class under vToolbarShadow is accepted.
     */
    @NonNull
    public final View toolbarShadow;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private CpfActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextAccentButton confirmButton, @NonNull MaterialButton skipButton,
            @NonNull TextInputEditText cpfInput, @NonNull TextInputEditText dateInput,
            @NonNull LoaderBinding loader, @NonNull TextInputLayout cpfLayout,
            @NonNull TextInputLayout dateLayout, @NonNull TextView cpfDescription,
            @NonNull TextView cpfTitle, @NonNull Toolbar toolbar, @NonNull View toolbarShadow) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.skipButton = skipButton;
        this.cpfInput = cpfInput;
        this.dateInput = dateInput;
        this.loader = loader;
        this.cpfLayout = cpfLayout;
        this.dateLayout = dateLayout;
        this.cpfDescription = cpfDescription;
        this.cpfTitle = cpfTitle;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CpfActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CpfActivityBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attach set to false and added by hand. The parent still
        // supplies layout params, and bind always receives the layout's own root instead of the
        // parent. When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_cpf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CpfActivityBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Each step stores its id before searching, so a break leaves id naming exactly the
        // missing view. Checks stop at the first miss: if both etCpf and etDate were absent, only
        // etCpf would be reported.
        missingId: {
            id = R.id.bConfirm;
            // findChildViewById searches the views below rootView, not rootView itself. A match of
            // another class makes this cast throw ClassCastException instead of reaching the
            // missing-view path.
            TextAccentButton confirmButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.bSkip;
            MaterialButton skipButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.etCpf;
            TextInputEditText cpfInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (cpfInput == null) {
                break missingId;
            }

            id = R.id.etDate;
            TextInputEditText dateInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (dateInput == null) {
                break missingId;
            }

            id = R.id.loader;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // The loader view is bound only after it is found, so a missing loader is reported as
            // R.id.loader before LoaderBinding.bind runs.
            LoaderBinding binding_loader = LoaderBinding.bind(loader);

            id = R.id.tilCpf;
            TextInputLayout cpfLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (cpfLayout == null) {
                break missingId;
            }

            id = R.id.tilDate;
            TextInputLayout dateLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.tvCpfDescription;
            TextView cpfDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cpfDescription == null) {
                break missingId;
            }

            id = R.id.tvCpfTitle;
            TextView cpfTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cpfTitle == null) {
                break missingId;
            }

            id = R.id.vToolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.vToolbarShadow;
            View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
            if (toolbarShadow == null) {
                break missingId;
            }

            // The root is cast only here, after every child is found. A root that is not a
            // ConstraintLayout therefore throws ClassCastException, not the missing-view error.
            return new CpfActivityBinding((ConstraintLayout) rootView, confirmButton, skipButton,
                    cpfInput, dateInput, binding_loader, cpfLayout, dateLayout, cpfDescription,
                    cpfTitle, toolbar, toolbarShadow);
        }
        // getResourceName returns the full name, of the form package:id/etCpf, so the message
        // points at the layout id that has to be restored.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
