/*
 * Binds a trips screen: a ConstraintLayout root with a swipe-to-refresh wrapper, a trips list, and
 * three included sub-layouts (empty state, shimmer placeholder, unauthorized), each wrapped in its
 * own binding. bind resolves each child in order, binding an include as soon as its view is found,
 * and throws for the first missing id. inflate inflates the layout and routes the root through
 * bind. The root is exposed three ways: getRoot, clRoot and container all return the same
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewEmptySupport;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the fragment_trips layout.
 */
public final class FragmentTripsBinding {
    @NonNull
    private final ConstraintLayout root;

    /** The root view, under the name its callers use. */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final EmptyLayoutBinding emptyLayout;

    @NonNull
    public final ShimmerEmptyBinding shimmerEmpty;

    @NonNull
    public final RecyclerViewEmptySupport trips;

    @NonNull
    public final SwipeRefreshLayout tripsRefresh;

    @NonNull
    public final UnauthorizedBinding unauthorized;

    private FragmentTripsBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
            @NonNull EmptyLayoutBinding emptyLayout, @NonNull ShimmerEmptyBinding shimmerEmpty,
            @NonNull RecyclerViewEmptySupport trips, @NonNull SwipeRefreshLayout tripsRefresh,
            @NonNull UnauthorizedBinding unauthorized) {
        this.root = root;
        this.clRoot = root;
        this.container = container;
        this.emptyLayout = emptyLayout;
        this.shimmerEmpty = shimmerEmpty;
        this.trips = trips;
        this.tripsRefresh = tripsRefresh;
        this.unauthorized = unauthorized;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTripsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // container is the root itself, cast rather than looked up. The cast comes first, so a
            // root that is not a ConstraintLayout throws ClassCastException before any id is
            // checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.empty_layout;
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            // The include is bound right after it is found, so an exception from
            // EmptyLayoutBinding.bind propagates before shimmer_empty, trips and the rest are
            // checked.
            EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(emptyLayout);

            id = R.id.shimmer_empty;
            View shimmerEmpty = ViewBindings.findChildViewById(rootView, id);
            if (shimmerEmpty == null) {
                break missingId;
            }
            // Needs the shimmer_empty include root to be a ShimmerPriravikLayout with a
            // shimmer_items_container child.
            ShimmerEmptyBinding binding_shimmerEmpty = ShimmerEmptyBinding.bind(shimmerEmpty);

            // The lookup searches all descendants of rootView, so trips is found whether or not it
            // is nested inside trips_refresh.
            id = R.id.trips;
            RecyclerViewEmptySupport trips = ViewBindings.findChildViewById(rootView, id);
            if (trips == null) {
                break missingId;
            }

            id = R.id.trips_refresh;
            SwipeRefreshLayout tripsRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tripsRefresh == null) {
                break missingId;
            }

            id = R.id.unauthorized;
            View unauthorized = ViewBindings.findChildViewById(rootView, id);
            if (unauthorized == null) {
                break missingId;
            }
            // The unauthorized include is bound last, so its binding runs only once every other
            // child is present.
            UnauthorizedBinding binding_unauthorized = UnauthorizedBinding.bind(unauthorized);

            // rootView reaches the constructor twice, once cast here and once as container, and
            // both end up in root, clRoot and container.
            return new FragmentTripsBinding((ConstraintLayout) rootView, container,
                    binding_emptyLayout, binding_shimmerEmpty, trips, tripsRefresh,
                    binding_unauthorized);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent's layout params apply; attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_trips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
