/*
 * Binds the fragment_gender_panel layout: a LinearLayout root holding a header, two radio-button
 * entries and a RadioGroup. The header and both buttons are included layouts, so bind finds each
 * one's root by id and wraps it in its own binding type, while the RadioGroup is kept as a plain
 * view. inflate creates the layout and passes its root to bind. Only the three-argument inflate
 * exists, so callers always give a parent, or null, together with the attach flag.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.priravik.base.R;

public final class GenderPanelBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HeaderBinding header;

    /**
     * Both buttons use the RadioButtonBinding type. They differ only in the child id they are
     * built from, rbFemale or rbMale.
     */
    @NonNull
    public final RadioButtonBinding femaleButton;

    @NonNull
    public final RadioButtonBinding maleButton;

    @NonNull
    public final RadioGroup genderGroup;

    private GenderPanelBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding header,
            @NonNull RadioButtonBinding femaleButton, @NonNull RadioButtonBinding maleButton,
            @NonNull RadioGroup genderGroup) {
        this.rootView = rootView;
        this.header = header;
        this.femaleButton = femaleButton;
        this.maleButton = maleButton;
        this.genderGroup = genderGroup;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenderPanelBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is added by hand after inflating with attach set to false, so bind gets the
        // panel root. With attachToParent true, a null parent would throw in addView.
        View root = inflater.inflate(R.layout.fragment_gender_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenderPanelBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Lookups run header, rbFemale, rbMale, rgGenders. If both rbMale and rgGenders are
        // missing, only rbMale is named.
        missingId: {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Each nested binding is built as soon as its view is found. So HeaderBinding.bind has
            // already run even if a later id such as rgGenders turns out to be missing.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = R.id.rbFemale;
            View femaleButton = ViewBindings.findChildViewById(rootView, id);
            if (femaleButton == null) {
                break missingId;
            }
            RadioButtonBinding binding_femaleButton = RadioButtonBinding.bind(femaleButton);

            id = R.id.rbMale;
            View maleButton = ViewBindings.findChildViewById(rootView, id);
            if (maleButton == null) {
                break missingId;
            }
            RadioButtonBinding binding_maleButton = RadioButtonBinding.bind(maleButton);

            id = R.id.rgGenders;
            RadioGroup genderGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (genderGroup == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after every child lookup has passed.
            return new GenderPanelBinding((LinearLayout) rootView, binding_header,
                    binding_femaleButton, binding_maleButton, genderGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
