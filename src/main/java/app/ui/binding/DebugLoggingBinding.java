/*
 * Binds layout_debug_logging, whose LinearLayout root holds two switches and an included button
 * row wrapped in CancelSaveBinding. bind exposes the root twice, as rootView and as container, and
 * both refer to the same object. Only the three-argument inflate exists, and it defers all lookups
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding helpers for {@code R.layout.layout_debug_logging}.
 */
public final class DebugLoggingBinding {

  private DebugLoggingBinding(
      @NonNull LinearLayout rootView,
      @NonNull CancelSaveBinding debugButtons,
      @NonNull LinearLayout container,
      @NonNull SwitchCompat analyticsSwitch,
      @NonNull SwitchCompat networkSwitch) {
    this.rootView = rootView;
    this.debugButtons = debugButtons;
    this.container = container;
    this.analyticsSwitch = analyticsSwitch;
    this.networkSwitch = networkSwitch;
  }

  @NonNull
  public static DebugLoggingBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_debug_logging, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DebugLoggingBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.lDebugButtons;
      View debugButtons = ViewBindings.findChildViewById(rootView, id);
      if (debugButtons == null) {
        break missingId;
      }
      CancelSaveBinding debugButtonsBinding = CancelSaveBinding.bind(debugButtons);

      // The root is cast before the switch lookups, so a root that is not a LinearLayout throws
      // ClassCastException even when every id is present. container needs no lookup because it is
      // the root itself.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.scAnalytics;
      SwitchCompat analyticsSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (analyticsSwitch == null) {
        break missingId;
      }

      id = R.id.scNetwork;
      SwitchCompat networkSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (networkSwitch == null) {
        break missingId;
      }

      // container is passed for both rootView and container, so getRoot() == container holds for
      // every instance.
      return new DebugLoggingBinding(
          container, debugButtonsBinding, container, analyticsSwitch, networkSwitch);
    }
    // After a break, id holds the id of the first missing view; for example, R.id.scNetwork when
    // only that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull private final LinearLayout rootView;

  @NonNull public final CancelSaveBinding debugButtons;

  @NonNull public final LinearLayout container;

  @NonNull public final SwitchCompat analyticsSwitch;

  @NonNull public final SwitchCompat networkSwitch;
}
