/*
 * Binds the connection_status layout to typed fields. Both inflate overloads build the layout's
 * views, add the root to the parent only when asked, and pass the root to bind. bind finds the
 * status_banner child and wraps it with the root frame. Callers then reach the banner through
 * statusBanner and the frame through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.ConnectionStatusBanner;

/**
 * The included connection status line of a screen: a frame holding the banner that shows while the
 * connection is lost.
 */
public final class ConnectionStatusBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConnectionStatusBanner statusBanner;

  private ConnectionStatusBinding(@NonNull FrameLayout rootView, @NonNull ConnectionStatusBanner statusBanner) {
    this.rootView = rootView;
    this.statusBanner = statusBanner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, so this call returns the layout's own root
    // rather than the parent; any attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.connection_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionStatusBinding bind(@NonNull View rootView) {
    int id = R.id.status_banner;
    // findChildViewById searches the root's descendants for the id. A null result means the layout
    // has no view with that id.
    ConnectionStatusBanner statusBanner = ViewBindings.findChildViewById(rootView, id);
    if (statusBanner == null) {
      // getResourceName gives the id in package:type/entry form, so the exception names the
      // missing view instead of a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast expects the layout's root to be a FrameLayout; a root of any other type throws
    // ClassCastException here.
    return new ConnectionStatusBinding((FrameLayout) rootView, statusBanner);
  }
}
