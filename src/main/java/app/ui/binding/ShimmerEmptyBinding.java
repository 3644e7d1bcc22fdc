package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.ShimmerPriravikLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the shimmer placeholder included in the trips screen.
 */
public final class ShimmerEmptyBinding {
    @NonNull
    private final ShimmerPriravikLayout root;

    @NonNull
    public final LinearLayout itemsContainer;

    /** The items container again, under the names its callers use. */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout shimmerContent;

    @NonNull
    public final LinearLayout placeholder;

    private ShimmerEmptyBinding(@NonNull ShimmerPriravikLayout root,
            @NonNull LinearLayout itemsContainer) {
        this.root = root;
        this.itemsContainer = itemsContainer;
        this.container = itemsContainer;
        this.shimmerContent = itemsContainer;
        this.placeholder = itemsContainer;
    }

    @NonNull
    public ShimmerPriravikLayout getRoot() {
        return root;
    }

    /**
     * Binds the view already included in a parent layout; the root must be a ShimmerPriravikLayout
     * or the final cast throws ClassCastException.
     */
    @NonNull
    public static ShimmerEmptyBinding bind(@NonNull View rootView) {
        int id = R.id.shimmer_items_container;
        LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
        // A missing container fails fast with the resource name, before the root cast is tried.
        if (itemsContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ShimmerEmptyBinding((ShimmerPriravikLayout) rootView, itemsContainer);
    }
}
