/*
 * Binds an option screen made of a title, a description, a switch, a strip image, a values list
 * and a save button, all under a ConstraintLayout root. inflate inflates the layout and passes the
 * root to bind, which resolves the six children in order and throws for the first missing one. The
 * only inflate here takes a parent and an attach flag, so callers always decide about attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the fragment_list_option layout.
 */
public final class FragmentListOptionBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextAccentButton save;

    @NonNull
    public final MaterialTextView description;

    @NonNull
    public final SwitchCompat optionSwitch;

    @NonNull
    public final AppCompatImageView strip;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final RecyclerView values;

    private FragmentListOptionBinding(@NonNull ConstraintLayout root,
            @NonNull TextAccentButton save, @NonNull MaterialTextView description,
            @NonNull SwitchCompat optionSwitch, @NonNull AppCompatImageView strip,
            @NonNull MaterialTextView title, @NonNull RecyclerView values) {
        this.root = root;
        this.save = save;
        this.description = description;
        this.optionSwitch = optionSwitch;
        this.strip = strip;
        this.title = title;
        this.values = values;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentListOptionBinding bind(@NonNull View rootView) {
        // After a break, id holds the failing lookup's id. For example, with option_switch absent,
        // bSave and description are found first and the message names option_switch.
        int id;
        missingId: {
            // bSave is looked up first, so a layout missing several of these ids reports bSave
            // before any other.
            id = R.id.bSave;
            TextAccentButton save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.description;
            MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.option_switch;
            SwitchCompat optionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (optionSwitch == null) {
                break missingId;
            }

            id = R.id.strip;
            AppCompatImageView strip = ViewBindings.findChildViewById(rootView, id);
            if (strip == null) {
                break missingId;
            }

            // The search runs only below rootView, so a view with the same common title id
            // elsewhere in the window is not picked up.
            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.values;
            RecyclerView values = ViewBindings.findChildViewById(rootView, id);
            if (values == null) {
                break missingId;
            }

            // The root is cast only after all six children are found; a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new FragmentListOptionBinding((ConstraintLayout) rootView, save, description,
                    optionSwitch, strip, title, values);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentListOptionBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but unattached gives the root the parent's layout params.
        // Passing attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_list_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
