/*
 * Holds typed references to the views of the layout it inflates: an included button row wrapped in
 * its own binding, a RecyclerView and a TextView, plus the root LinearLayout. inflate creates the
 * layout and passes its root to bind. bind resolves the views under that root and returns an
 * instance, or throws naming the first required view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class DebugFirebaseRemoteConfigBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DebugButtonsBinding debugButtons;

  /**
   * Same object as the root; bind stores the root under this name as well as in rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView valuesList;

  @NonNull
  public final TextView noDataText;

  private DebugFirebaseRemoteConfigBinding(@NonNull LinearLayout rootView,
      @NonNull DebugButtonsBinding debugButtons, @NonNull LinearLayout container,
      @NonNull RecyclerView valuesList, @NonNull TextView noDataText) {
    this.rootView = rootView;
    this.debugButtons = debugButtons;
    this.container = container;
    this.valuesList = valuesList;
    this.noDataText = noDataText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFirebaseRemoteConfigBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_debug_firebase_remote_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFirebaseRemoteConfigBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.lDebugButtons;
      // The include is found as a plain View and handed to DebugButtonsBinding.bind, which
      // resolves the views inside it.
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      DebugButtonsBinding binding_lDebugButtons = DebugButtonsBinding.bind(lDebugButtons);

      // findChildViewById searches only below the root and cannot return the root itself, so the
      // root is taken by cast instead. That cast requires a LinearLayout root.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rvValues;
      RecyclerView valuesList = ViewBindings.findChildViewById(rootView, id);
      if (valuesList == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      return new DebugFirebaseRemoteConfigBinding((LinearLayout) rootView, binding_lDebugButtons,
          container, valuesList, noDataText);
    }
    // Gives the exception a readable resource name in package:type/entry form instead of a bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
