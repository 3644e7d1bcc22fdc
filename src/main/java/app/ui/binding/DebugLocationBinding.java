/*
 * Gives typed access to the views of the layout_debug_location layout: three text inputs, a
 * button, two switches and an included button row wrapped in DebugButtonsBinding. inflate creates
 * the tree and delegates to bind, which resolves each id in order and throws on the first one
 * absent. The root LinearLayout is exposed twice, through getRoot and through the container field.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.priravik.base.R;

public final class DebugLocationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton selectLocationButton;

  @NonNull
  public final TextInputEditText latitudeInput;

  @NonNull
  public final TextInputEditText locationDelayInput;

  @NonNull
  public final TextInputEditText longitudeInput;

  @NonNull
  public final DebugButtonsBinding debugButtons;

  /**
   * Holds the same object as rootView; bind fills it by a cast rather than a lookup, so it can
   * never be the reported missing view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SwitchCompat activeSwitch;

  @NonNull
  public final SwitchCompat disableCacheSwitch;

  private DebugLocationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton selectLocationButton, @NonNull TextInputEditText latitudeInput,
      @NonNull TextInputEditText locationDelayInput, @NonNull TextInputEditText longitudeInput,
      @NonNull DebugButtonsBinding debugButtons, @NonNull LinearLayout container,
      @NonNull SwitchCompat activeSwitch, @NonNull SwitchCompat disableCacheSwitch) {
    this.rootView = rootView;
    this.selectLocationButton = selectLocationButton;
    this.latitudeInput = latitudeInput;
    this.locationDelayInput = locationDelayInput;
    this.longitudeInput = longitudeInput;
    this.debugButtons = debugButtons;
    this.container = container;
    this.activeSwitch = activeSwitch;
    this.disableCacheSwitch = disableCacheSwitch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_debug_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bSelectLocation;
      MaterialButton selectLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (selectLocationButton == null) {
        break missingId;
      }

      id = R.id.etLatitude;
      TextInputEditText latitudeInput = ViewBindings.findChildViewById(rootView, id);
      if (latitudeInput == null) {
        break missingId;
      }

      id = R.id.etLocationDelay;
      TextInputEditText locationDelayInput = ViewBindings.findChildViewById(rootView, id);
      if (locationDelayInput == null) {
        break missingId;
      }

      id = R.id.etLongitude;
      TextInputEditText longitudeInput = ViewBindings.findChildViewById(rootView, id);
      if (longitudeInput == null) {
        break missingId;
      }

      id = R.id.lDebugButtons;
      // Found as a plain View because it is an included layout; DebugButtonsBinding.bind wraps it,
      // and only after the null check.
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      DebugButtonsBinding binding_debugButtons = DebugButtonsBinding.bind(lDebugButtons);

      // Needs no null check because rootView is annotated non-null; a root of another type fails
      // here with ClassCastException before scActive is even looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.scActive;
      SwitchCompat activeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activeSwitch == null) {
        break missingId;
      }

      id = R.id.scDisableCacheLocation;
      SwitchCompat disableCacheSwitch = ViewBindings.findChildViewById(rootView, id);
      if (disableCacheSwitch == null) {
        break missingId;
      }

      // The root appears twice in these arguments, once as rootView and once as container.
      return new DebugLocationBinding((LinearLayout) rootView, selectLocationButton, latitudeInput,
          locationDelayInput, longitudeInput, binding_debugButtons, container, activeSwitch,
          disableCacheSwitch);
    }
    // Reached only through a break, so id holds the first absent view in lookup order; with both
    // etLatitude and scActive missing, it is etLatitude.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
