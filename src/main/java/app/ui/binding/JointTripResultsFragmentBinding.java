/*
 * Gives typed access to the joint-trip results screen. The ConstraintLayout root holds a
 * create-order button, a loading-aware trips list, a swipe-to-refresh container, a not-found label
 * and two included layouts, each wrapped in its own holder. inflate expands
 * fragment_results_joint_trip and passes the root to bind, which checks the children one by one in
 * a fixed order and throws naming the first id it cannot find. The content field is not a child at
 * all but the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewLoadingSupport;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import androidx.viewbinding.ViewBindings;

public final class JointTripResultsFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton createRegularOrderButton;

  /**
   * This is the same object that getRoot returns; bind takes it from rootView rather than by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final RecyclerViewLoadingSupport trips;

  /**
   * A nested holder built by ShimmerItemsBinding.bind from the child whose id is shimmer_empty.
   */
  @NonNull
  public final ShimmerItemsBinding shimmerEmpty;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView notFound;

  private JointTripResultsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton createRegularOrderButton, @NonNull ConstraintLayout content,
      @NonNull LoaderBinding loader, @NonNull RecyclerViewLoadingSupport trips,
      @NonNull ShimmerItemsBinding shimmerEmpty, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView notFound) {
    this.rootView = rootView;
    this.createRegularOrderButton = createRegularOrderButton;
    this.content = content;
    this.loader = loader;
    this.trips = trips;
    this.shimmerEmpty = shimmerEmpty;
    this.refreshLayout = refreshLayout;
    this.notFound = notFound;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JointTripResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate does not add the view itself; a parent, when given, still
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_results_joint_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JointTripResultsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bCreateRegularOrder;
      TextAccentButton createRegularOrderButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (createRegularOrderButton == null) {
        break missingId;
      }

      // content is taken from the root without a lookup of its own, so it can never cause the
      // missing-id path. A root that is not a ConstraintLayout throws ClassCastException here
      // instead.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.rvTrips;
      // If rvTrips is absent, the break leaves id equal to R.id.rvTrips and the message names it,
      // even though the button and loader were already found.
      RecyclerViewLoadingSupport trips = (RecyclerViewLoadingSupport) ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }

      id = R.id.shimmer_empty;
      View shimmerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shimmerEmpty == null) {
        break missingId;
      }
      ShimmerItemsBinding binding_shimmerEmpty = ShimmerItemsBinding.bind(shimmerEmpty);

      id = R.id.srlContent;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvNotFound;
      TextView notFound = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      // All six lookups have succeeded at this point, and the root is passed twice: once as
      // rootView and once as content.
      return new JointTripResultsFragmentBinding((ConstraintLayout) rootView,
          createRegularOrderButton, content, binding_loader, trips, binding_shimmerEmpty,
          refreshLayout, notFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
