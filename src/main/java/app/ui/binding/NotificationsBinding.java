/*
 * Binds the activity_notifications layout, whose children are mostly included sub-layouts. The app
 * bar, empty state, shimmer placeholder and unauthorized view are each found as plain views and
 * wrapped in their own binding, beside a FrameLayout content area and a RecyclerViewLoadingSupport
 * list. The one-argument inflate creates a tree with no parent, for callers that attach the root
 * themselves. Both inflate forms end in bind and share its lookup order and failure rule.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewLoadingSupport;

public final class NotificationsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The app bar's binding, built by ToolbarBinding.bind from the view under R.id.appbar, not a
   * view itself.
   */
  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final EmptyLayoutBinding emptyLayout;

  @NonNull
  public final FrameLayout notificationsContent;

  @NonNull
  public final RecyclerViewLoadingSupport notificationsList;

  @NonNull
  public final ShimmerEmptyBinding shimmerEmpty;

  @NonNull
  public final UnauthorizedBinding unauthorized;

  private NotificationsBinding(@NonNull FrameLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull EmptyLayoutBinding emptyLayout, @NonNull FrameLayout notificationsContent,
      @NonNull RecyclerViewLoadingSupport notificationsList,
      @NonNull ShimmerEmptyBinding shimmerEmpty, @NonNull UnauthorizedBinding unauthorized) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyLayout = emptyLayout;
    this.notificationsContent = notificationsContent;
    this.notificationsList = notificationsList;
    this.shimmerEmpty = shimmerEmpty;
    this.unauthorized = unauthorized;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and attachToParent false, so no parent is available to turn
    // the root's layout attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the value given to bind the inflated root in both
    // cases.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The local appbar holds the raw view and appBar its binding; only the binding is stored.
      ToolbarBinding appBar = ToolbarBinding.bind(appbar);

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(emptyLayout);

      id = R.id.flNotificationsContent;
      FrameLayout notificationsContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationsContent == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerViewLoadingSupport notificationsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.shimmerEmpty;
      View shimmerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shimmerEmpty == null) {
        break missingId;
      }
      // Each wrapper is built right after its null check, so no sub-binding's bind receives null.
      ShimmerEmptyBinding binding_shimmerEmpty = ShimmerEmptyBinding.bind(shimmerEmpty);

      id = R.id.unauthorized;
      View unauthorized = ViewBindings.findChildViewById(rootView, id);
      if (unauthorized == null) {
        break missingId;
      }
      UnauthorizedBinding binding_unauthorized = UnauthorizedBinding.bind(unauthorized);

      return new NotificationsBinding((FrameLayout) rootView, appBar, binding_emptyLayout,
          notificationsContent, notificationsList, binding_shimmerEmpty, binding_unauthorized);
    }
    // id is the first absent view in the order appbar, emptyLayout, flNotificationsContent,
    // rvNotifications, shimmerEmpty, unauthorized.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
