/*
 * Gives typed access to the favorites layout: a list inside a swipe-refresh layout, three included
 * sub-layouts, and a speed-dial view with its overlay layout. inflate builds the tree and passes
 * its root to bind. bind resolves each child by id and wraps each included sub-layout in its own
 * binding object. It throws naming the first id it cannot find, so a returned binding has every
 * field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewEmptySupport;

import androidx.viewbinding.ViewBindings;

public final class FavoritesBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SpeedDialView addButton;

  @NonNull
  public final ImageTextBinding emptyLayout;

  @NonNull
  public final SwipeRefreshLayout favoriteRefresh;

  @NonNull
  public final RecyclerViewEmptySupport favorites;

  /**
   * Same object as rootView, exposed publicly under this name; getRoot returns it too.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final SpeedDialOverlayLayout overlay;

  @NonNull
  public final ShimmerItemsBinding shimmerEmpty;

  @NonNull
  public final AuthButtonBinding unauthorized;

  private FavoritesBinding(@NonNull CoordinatorLayout rootView, @NonNull SpeedDialView addButton,
      @NonNull ImageTextBinding emptyLayout, @NonNull SwipeRefreshLayout favoriteRefresh,
      @NonNull RecyclerViewEmptySupport favorites, @NonNull CoordinatorLayout root,
      @NonNull SpeedDialOverlayLayout overlay, @NonNull ShimmerItemsBinding shimmerEmpty,
      @NonNull AuthButtonBinding unauthorized) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyLayout = emptyLayout;
    this.favoriteRefresh = favoriteRefresh;
    this.favorites = favorites;
    this.root = root;
    this.overlay = overlay;
    this.shimmerEmpty = shimmerEmpty;
    this.unauthorized = unauthorized;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned and bound; a non-null parent still
    // provides layout parameters, and attaching requires a non-null parent because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.add_button;
      SpeedDialView addButton = (SpeedDialView) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      // Included layouts are found as plain views and then handed to their own binding class,
      // which looks up the views inside them.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      ImageTextBinding binding_emptyLayout = ImageTextBinding.bind(emptyLayout);

      id = R.id.favorite_refresh;
      SwipeRefreshLayout favoriteRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (favoriteRefresh == null) {
        break missingId;
      }

      id = R.id.favorites;
      RecyclerViewEmptySupport favorites = (RecyclerViewEmptySupport) ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      // The root is cast and reused with no lookup; this sits between lookups, so a root that is
      // not a CoordinatorLayout throws ClassCastException before overlay is checked.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.overlay;
      SpeedDialOverlayLayout overlay = (SpeedDialOverlayLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.shimmer_empty;
      View shimmerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shimmerEmpty == null) {
        break missingId;
      }
      ShimmerItemsBinding binding_shimmerEmpty = ShimmerItemsBinding.bind(shimmerEmpty);

      id = R.id.unauthorized;
      View unauthorized = ViewBindings.findChildViewById(rootView, id);
      if (unauthorized == null) {
        break missingId;
      }
      AuthButtonBinding binding_unauthorized = AuthButtonBinding.bind(unauthorized);

      return new FavoritesBinding((CoordinatorLayout) rootView, addButton, binding_emptyLayout,
          favoriteRefresh, favorites, root, overlay, binding_shimmerEmpty, binding_unauthorized);
    }
    // id holds the last id tried, which is the missing one; e.g. if overlay is absent, every
    // earlier lookup succeeded and the message names overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
