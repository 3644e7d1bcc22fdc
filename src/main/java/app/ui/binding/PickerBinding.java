/*
 * Wraps a picker layout rooted in a LinearLayout that holds a RecyclerView and two image views
 * named up and down. bind finds the three children by id, throws a NullPointerException naming the
 * first missing one, and casts the root once all are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.priravik.base.R;

public final class PickerBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ShapeableImageView down;
    @NonNull
    public final ShapeableImageView up;
    @NonNull
    public final RecyclerView picker;
    private PickerBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView down
            , @NonNull ShapeableImageView up, @NonNull RecyclerView picker) {
        this.rootView = rootView;
        this.down = down;
        this.up = up;
        this.picker = picker;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run bDown, bUp, then rvPicker, so if bUp and rvPicker are both absent the message
     * names bUp.
     */
    @NonNull
    public static PickerBinding bind(@NonNull View rootView) {
        // A missing child view leaves this block with its id kept in id.
        int id;
        missingId: {
            id = R.id.bDown;
            ShapeableImageView down = ViewBindings.findChildViewById(rootView, id);
            if (down == null) {
                break missingId;
            }

            id = R.id.bUp;
            ShapeableImageView up = ViewBindings.findChildViewById(rootView, id);
            if (up == null) {
                break missingId;
            }

            id = R.id.rvPicker;
            RecyclerView picker = ViewBindings.findChildViewById(rootView, id);
            if (picker == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout; that check happens only
            // after all three lookups succeed.
            return new PickerBinding((LinearLayout) rootView, down, up, picker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
