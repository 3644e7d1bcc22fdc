/*
 * Wraps an existing FrameLayout root and its single image child with id item_circle_image. bind is
 * the only way to get an instance, and it throws NullPointerException naming that id when the
 * child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class CircleImageItemBinding {
    private final FrameLayout rootView;

    public final ImageView circleImage;

    private CircleImageItemBinding(FrameLayout rootView, ImageView circleImage) {
        this.rootView = rootView;
        this.circleImage = circleImage;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CircleImageItemBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.item_circle_image;
            ImageView circleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (circleImage == null) {
                break missingId;
            }

            // The root must be a FrameLayout, otherwise this cast throws ClassCastException even
            // though the child was found.
            return new CircleImageItemBinding((FrameLayout) rootView, circleImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
