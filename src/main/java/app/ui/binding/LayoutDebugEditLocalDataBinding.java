/*
 * Binds the layout_debug_edit_local_data layout: a LinearLayout root, a nested debug buttons
 * binding and six TextViews for local and pc addresses, descriptions, a hint and an unavailable
 * notice. inflate delegates to bind, which binds the debug buttons first, takes the root as
 * contentLayout, then checks each TextView ID in order. The first missing ID ends the search and
 * is reported by its resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutDebugEditLocalDataBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DebugButtonsBinding debugButtons;

  /**
   * Refers to the root LinearLayout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView localAddress;

  @NonNull
  public final TextView localDescription;

  @NonNull
  public final TextView pcAddress;

  @NonNull
  public final TextView pcDescription;

  @NonNull
  public final TextView pcHint;

  @NonNull
  public final TextView unavailable;

  private LayoutDebugEditLocalDataBinding(@NonNull LinearLayout rootView,
      @NonNull DebugButtonsBinding debugButtons, @NonNull LinearLayout contentLayout,
      @NonNull TextView localAddress, @NonNull TextView localDescription,
      @NonNull TextView pcAddress, @NonNull TextView pcDescription, @NonNull TextView pcHint,
      @NonNull TextView unavailable) {
    this.rootView = rootView;
    this.debugButtons = debugButtons;
    this.contentLayout = contentLayout;
    this.localAddress = localAddress;
    this.localDescription = localDescription;
    this.pcAddress = pcAddress;
    this.pcDescription = pcDescription;
    this.pcHint = pcHint;
    this.unavailable = unavailable;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDebugEditLocalDataBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; returning the inflated root, not the parent, is what
    // lets bind cast it to LinearLayout.
    View root = inflater.inflate(R.layout.layout_debug_edit_local_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugEditLocalDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lDebugButtons;
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      // Wrapped immediately in DebugButtonsBinding, so the field holds the nested binding rather
      // than the lDebugButtons view.
      DebugButtonsBinding debugButtons = DebugButtonsBinding.bind(lDebugButtons);

      // Taken from the root by cast, since the child lookup does not test the root view itself;
      // throws ClassCastException for a non-LinearLayout root.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tvLocalAddress;
      TextView localAddress = ViewBindings.findChildViewById(rootView, id);
      if (localAddress == null) {
        break missingId;
      }

      id = R.id.tvLocalDescription;
      TextView localDescription = ViewBindings.findChildViewById(rootView, id);
      if (localDescription == null) {
        break missingId;
      }

      id = R.id.tvPcAddress;
      TextView pcAddress = ViewBindings.findChildViewById(rootView, id);
      if (pcAddress == null) {
        break missingId;
      }

      id = R.id.tvPcDescription;
      TextView pcDescription = ViewBindings.findChildViewById(rootView, id);
      if (pcDescription == null) {
        break missingId;
      }

      id = R.id.tvPcHint;
      TextView pcHint = ViewBindings.findChildViewById(rootView, id);
      if (pcHint == null) {
        break missingId;
      }

      // Last required check; e.g. with every other view present but tvUnavailable absent, the
      // break leaves id as R.id.tvUnavailable and the message names it.
      id = R.id.tvUnavailable;
      TextView unavailable = ViewBindings.findChildViewById(rootView, id);
      if (unavailable == null) {
        break missingId;
      }

      return new LayoutDebugEditLocalDataBinding((LinearLayout) rootView, debugButtons, contentLayout,
          localAddress, localDescription, pcAddress, pcDescription, pcHint, unavailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
