/*
 * Binds the layout_debug_appearance layout: a LinearLayout with two TextInputEditText fields, one
 * SwitchCompat and a nested cancel and save button group. inflate builds the tree and hands it to
 * bind. bind resolves four children by id in order and throws on the first one not found.
 * Otherwise it returns a binding whose container field is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.priravik.base.R;

public final class LayoutDebugAppearanceBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from the id etRefreshPeriodSeconds.
   */
  @NonNull
  public final TextInputEditText refreshPeriodSeconds;

  /**
   * Resolved from the id etSnackDuration.
   */
  @NonNull
  public final TextInputEditText snackDuration;

  /**
   * Resolved from the id lDebugButtons and wrapped in CancelSaveBinding.
   */
  @NonNull
  public final CancelSaveBinding debugButtons;

  @NonNull
  public final LinearLayout container;

  /**
   * Resolved from the id scDisableSplashScreenPermission.
   */
  @NonNull
  public final SwitchCompat disableSplashScreenPermissionSwitch;

  private LayoutDebugAppearanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText refreshPeriodSeconds, @NonNull TextInputEditText snackDuration,
      @NonNull CancelSaveBinding debugButtons, @NonNull LinearLayout container,
      @NonNull SwitchCompat disableSplashScreenPermissionSwitch) {
    this.rootView = rootView;
    this.refreshPeriodSeconds = refreshPeriodSeconds;
    this.snackDuration = snackDuration;
    this.debugButtons = debugButtons;
    this.container = container;
    this.disableSplashScreenPermissionSwitch = disableSplashScreenPermissionSwitch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDebugAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_debug_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugAppearanceBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view that is missing.
    int id;
    // If only scDisableSplashScreenPermission is absent, the three earlier lookups and
    // CancelSaveBinding.bind all run first, then id ends as that switch's id and the exception
    // names it.
    missingId: {
      id = R.id.etRefreshPeriodSeconds;
      TextInputEditText refreshPeriodSeconds = ViewBindings.findChildViewById(rootView, id);
      if (refreshPeriodSeconds == null) {
        break missingId;
      }

      id = R.id.etSnackDuration;
      TextInputEditText snackDuration = ViewBindings.findChildViewById(rootView, id);
      if (snackDuration == null) {
        break missingId;
      }

      id = R.id.lDebugButtons;
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      CancelSaveBinding binding_lDebugButtons = CancelSaveBinding.bind(lDebugButtons);

      // The root is reused as container with no lookup, and a non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.scDisableSplashScreenPermission;
      SwitchCompat disableSplashScreenPermissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (disableSplashScreenPermissionSwitch == null) {
        break missingId;
      }

      return new LayoutDebugAppearanceBinding((LinearLayout) rootView, refreshPeriodSeconds,
          snackDuration, binding_lDebugButtons, container, disableSplashScreenPermissionSwitch);
    }
    // The numeric id from the failed step becomes a full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
