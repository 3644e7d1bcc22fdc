/*
 * Binds the permission wizard screen: continue and skip buttons, a logo view, a step indicator,
 * and two included description blocks for the current and previous permission. inflate builds the
 * layout and hands its root to bind. bind resolves the children in the order bContinue, bSkip,
 * logotype, vCurrentPermission, vPreviousPermission, vStepIndicator and throws
 * NullPointerException naming the first one missing. The two included blocks share the
 * DescriptionScrollBinding type but come from separate views, so each has its own binding
 * instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import com.priravik.priravik.ui.widgets.StepIndicator;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import androidx.viewbinding.ViewBindings;

public final class PermissionWizardBinding {
    private final ConstraintLayout rootView;

    public final TextAccentButton continueButton;

    public final MaterialButton skipButton;

    public final LogoImageVIew logotypeView;

    /**
     * Built in bind from the view with id vCurrentPermission, a different view from the one behind
     * previousPermissionBinding.
     */
    public final DescriptionScrollBinding currentPermissionBinding;


    /** The same view as {@link #currentPermissionBinding}, under the name its callers use. */

    @NonNull

    public final DescriptionScrollBinding vCurrentPermission;

    /**
     * Built from the view with id vPreviousPermission; same binding type as the current one but a
     * separate instance.
     */
    public final DescriptionScrollBinding previousPermissionBinding;

    public final StepIndicator stepIndicator;

    private PermissionWizardBinding(ConstraintLayout rootView, TextAccentButton continueButton,
            MaterialButton skipButton, LogoImageVIew logotypeView,
            DescriptionScrollBinding currentPermissionBinding,
            DescriptionScrollBinding previousPermissionBinding, StepIndicator stepIndicator) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.skipButton = skipButton;
        this.logotypeView = logotypeView;
        this.currentPermissionBinding = currentPermissionBinding;
        // Assigned the same constructor argument as currentPermissionBinding, so the two fields
        // can never diverge.
        this.vCurrentPermission = currentPermissionBinding;
        this.previousPermissionBinding = previousPermissionBinding;
        this.stepIndicator = stepIndicator;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is returned unattached.
     */
    @NonNull
    public static PermissionWizardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionWizardBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; when attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_permission_wizard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionWizardBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.bContinue;
            TextAccentButton continueButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.bSkip;
            MaterialButton skipButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.logotype;
            LogoImageVIew logotypeView = (LogoImageVIew) ViewBindings.findChildViewById(rootView, id);
            if (logotypeView == null) {
                break missingId;
            }

            id = R.id.vCurrentPermission;
            // Located as a plain View first so its absence is reported under vCurrentPermission;
            // DescriptionScrollBinding.bind is called only with a non-null view.
            View vCurrentPermission = ViewBindings.findChildViewById(rootView, id);
            if (vCurrentPermission == null) {
                break missingId;
            }
            DescriptionScrollBinding currentPermissionBinding = DescriptionScrollBinding.bind(vCurrentPermission);

            id = R.id.vPreviousPermission;
            View vPreviousPermission = ViewBindings.findChildViewById(rootView, id);
            if (vPreviousPermission == null) {
                break missingId;
            }
            DescriptionScrollBinding previousPermissionBinding = DescriptionScrollBinding.bind(vPreviousPermission);

            id = R.id.vStepIndicator;
            StepIndicator stepIndicator = (StepIndicator) ViewBindings.findChildViewById(rootView, id);
            if (stepIndicator == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the root must be a ConstraintLayout or
            // this cast throws ClassCastException.
            return new PermissionWizardBinding((ConstraintLayout) rootView, continueButton, skipButton,
                    logotypeView, currentPermissionBinding, previousPermissionBinding, stepIndicator);
        }
        // Example: if vStepIndicator is missing, the five earlier lookups succeed, id still holds
        // R.id.vStepIndicator, and the exception message carries that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
