/*
 * Wraps a layout whose root is itself the only bound view. bind checks the root for null, casts it
 * to TextView and stores it both as the root and as text, so no child lookup can fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priravik.base.R;

public final class ExtraOptionsItemBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView, since bind uses the root for both fields.
     */
    @NonNull
    public final TextView text;

    private ExtraOptionsItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public TextView getRootView() {
        return rootView;
    }

    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtraOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_extra_options_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtraOptionsItemBinding bind(@NonNull View rootView) {
        // Rejects a null argument despite the annotation and uses the parameter name as the
        // exception message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root of item_extra_options_list is not a TextView.
        TextView text = (TextView) rootView;

        return new ExtraOptionsItemBinding((TextView) rootView, text);
    }
}
