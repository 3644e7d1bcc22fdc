/*
 * Binds an existing header row whose LinearLayout root holds a strip image and a header text. bind
 * finds the two children, exposes the root again as container, and throws for the first missing
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for a header row with a strip image.
 */
public final class HeaderStripBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatImageView strip;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView header;

    private HeaderStripBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView strip,
            @NonNull LinearLayout container, @NonNull TextView header) {
        this.root = root;
        this.strip = strip;
        this.container = container;
        this.header = header;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Has no inflate; it only binds an existing view, and the root must be a
     * LinearLayout.
     */
    @NonNull
    public static HeaderStripBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivStrip;
            // ivStrip is checked first, so if both ids are absent the message names ivStrip.
            AppCompatImageView strip = ViewBindings.findChildViewById(rootView, id);
            if (strip == null) {
                break missingId;
            }

            // container is the root itself rather than a lookup, because the child search does not
            // match rootView. A root of another type throws ClassCastException here, after the
            // strip is found and before tvHeader is checked.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.tvHeader;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // root and container both receive rootView, so they are one object.
            return new HeaderStripBinding((LinearLayout) rootView, strip, container, header);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
