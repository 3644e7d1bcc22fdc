/*
 * Binds the fragment_countries_cities layout: a CoordinatorLayout root holding a search app bar, a
 * content FrameLayout, a loading-aware list, a loader, a not-found text and an empty-state
 * shimmer. Three of these children are each passed to their own binding class, so callers reach
 * their inner views through appBar, loader and shimmerEmpty. bind stops at the first missing ID
 * and reports it by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewLoadingSupport;

import androidx.viewbinding.ViewBindings;

public final class FragmentCountriesCitiesBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Built from the view with ID ablToolbarRoot, not from a view named appBar.
   */
  @NonNull
  public final SearchToolbarBinding appBar;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RecyclerViewLoadingSupport list;

  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView notFoundView;

  @NonNull
  public final ShimmerItemsBinding shimmerEmpty;

  private FragmentCountriesCitiesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SearchToolbarBinding appBar, @NonNull FrameLayout contentLayout,
      @NonNull RecyclerViewLoadingSupport list, @NonNull LoaderBinding loader,
      @NonNull TextView notFoundView, @NonNull ShimmerItemsBinding shimmerEmpty) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.list = list;
    this.loader = loader;
    this.notFoundView = notFoundView;
    this.shimmerEmpty = shimmerEmpty;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountriesCitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountriesCitiesBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false here keeps root as the inflated CoordinatorLayout; the parent is only used for layout
    // params, and addView attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_countries_cities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountriesCitiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ablToolbarRoot;
      View ablToolbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (ablToolbarRoot == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before content_layout is
      // checked.
      SearchToolbarBinding appBar = SearchToolbarBinding.bind(ablToolbarRoot);

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerViewLoadingSupport list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.not_found_view;
      TextView notFoundView = ViewBindings.findChildViewById(rootView, id);
      if (notFoundView == null) {
        break missingId;
      }

      id = R.id.shimmer_empty;
      View shimmerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shimmerEmpty == null) {
        break missingId;
      }
      // Field shimmerEmpty receives this wrapper, not the raw View found above.
      ShimmerItemsBinding binding_shimmerEmpty = ShimmerItemsBinding.bind(shimmerEmpty);

      return new FragmentCountriesCitiesBinding((CoordinatorLayout) rootView, appBar, contentLayout,
          list, binding_loader, notFoundView, binding_shimmerEmpty);
    }
    // Reached only via break; id names the last lookup attempted, which is the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
