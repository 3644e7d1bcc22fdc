/*
 * Binds the layout_debug_app_info layout: a LinearLayout with version code and version name
 * inputs, their TextInputLayout wrappers, two SwitchCompat toggles, and a nested cancel and save
 * button group. inflate builds the tree and passes it to bind. bind resolves seven children by id
 * in a fixed order, wraps the button group in CancelSaveBinding, and constructs the binding only
 * when all seven are found. The root is also exposed as container, so both fields point at one
 * LinearLayout.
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
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;

public final class LayoutDebugAppInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etVersionCode;

  @NonNull
  public final TextInputEditText etVersionName;

  /**
   * Resolved from the id lDebugButtons and wrapped in CancelSaveBinding.
   */
  @NonNull
  public final CancelSaveBinding debugButtons;

  @NonNull
  public final LinearLayout container;

  /**
   * Resolved from the id scChangeVersionCode.
   */
  @NonNull
  public final SwitchCompat changeVersionCodeSwitch;

  /**
   * Resolved from the id scChangeVersionName.
   */
  @NonNull
  public final SwitchCompat changeVersionNameSwitch;

  /**
   * Resolved from the id tilVersionCode.
   */
  @NonNull
  public final TextInputLayout versionCodeLayout;

  /**
   * Resolved from the id tilVersionName.
   */
  @NonNull
  public final TextInputLayout versionNameLayout;

  private LayoutDebugAppInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etVersionCode, @NonNull TextInputEditText etVersionName,
      @NonNull CancelSaveBinding debugButtons, @NonNull LinearLayout container,
      @NonNull SwitchCompat changeVersionCodeSwitch,
      @NonNull SwitchCompat changeVersionNameSwitch,
      @NonNull TextInputLayout versionCodeLayout,
      @NonNull TextInputLayout versionNameLayout) {
    this.rootView = rootView;
    this.etVersionCode = etVersionCode;
    this.etVersionName = etVersionName;
    this.debugButtons = debugButtons;
    this.container = container;
    this.changeVersionCodeSwitch = changeVersionCodeSwitch;
    this.changeVersionNameSwitch = changeVersionNameSwitch;
    this.versionCodeLayout = versionCodeLayout;
    this.versionNameLayout = versionNameLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDebugAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_debug_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugAppInfoBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view that is missing.
    int id;
    // If only tilVersionName is missing, every earlier lookup succeeds and id ends as
    // tilVersionName, so the exception names that id.
    missingId: {
      id = R.id.etVersionCode;
      TextInputEditText etVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (etVersionCode == null) {
        break missingId;
      }

      id = R.id.etVersionName;
      TextInputEditText etVersionName = ViewBindings.findChildViewById(rootView, id);
      if (etVersionName == null) {
        break missingId;
      }

      id = R.id.lDebugButtons;
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      // If CancelSaveBinding.bind throws, the exception leaves bind from here and the switch and
      // layout lookups below never run.
      CancelSaveBinding binding_lDebugButtons = CancelSaveBinding.bind(lDebugButtons);

      // The root is cast rather than looked up; a root that is not a LinearLayout throws
      // ClassCastException before the switches are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.scChangeVersionCode;
      SwitchCompat changeVersionCodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (changeVersionCodeSwitch == null) {
        break missingId;
      }

      id = R.id.scChangeVersionName;
      SwitchCompat changeVersionNameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (changeVersionNameSwitch == null) {
        break missingId;
      }

      id = R.id.tilVersionCode;
      TextInputLayout versionCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeLayout == null) {
        break missingId;
      }

      id = R.id.tilVersionName;
      TextInputLayout versionNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionNameLayout == null) {
        break missingId;
      }

      // container and the first argument are the same LinearLayout, cast twice.
      return new LayoutDebugAppInfoBinding((LinearLayout) rootView, etVersionCode, etVersionName,
          binding_lDebugButtons, container, changeVersionCodeSwitch, changeVersionNameSwitch,
          versionCodeLayout, versionNameLayout);
    }
    // Reached only through a break, with id holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
