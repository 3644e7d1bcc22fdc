/*
 * Binds the map controls layout to typed fields: six child views plus two more names for the
 * my-location button. Both inflate variants end in bind, which looks each child up by id in a
 * fixed order; the first one missing stops the lookup and its resource name goes into a
 * NullPointerException, otherwise the root is cast to a constraint layout and wrapped.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;

/**
 * The included map controls: zoom in and out, my location, the driver's location, a compass and a
 * secondary button.
 */
public final class ZoomControlsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton zoomIn;

  @NonNull
  public final FloatingActionButton zoomOut;

  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final FloatingActionButton driverLocation;

  @NonNull
  public final ImageView compass;

  @NonNull
  public final FloatingActionButton secondaryButton;

  /** The same view as {@link #myLocation}, under the other name its callers use. */
  @NonNull
  public final FloatingActionButton locationButton;

  /** The same view as {@link #myLocation}, under the other name its callers use. */
  @NonNull
  public final FloatingActionButton location;

  /**
   * locationButton and location are both set from myLocation, so three fields share one view and a
   * change made through any of them shows in all.
   */
  private ZoomControlsBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton zoomIn, @NonNull FloatingActionButton zoomOut, @NonNull FloatingActionButton myLocation, @NonNull FloatingActionButton driverLocation, @NonNull ImageView compass, @NonNull FloatingActionButton secondaryButton) {
    this.rootView = rootView;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
    this.myLocation = myLocation;
    this.driverLocation = driverLocation;
    this.compass = compass;
    this.secondaryButton = secondaryButton;
    this.locationButton = myLocation;
    this.location = myLocation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the view is added by hand afterwards, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.zoom_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomControlsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Each break leaves the block with id still set to the child that failed, so the code after it
    // names that one; for example a missing zoom_out reports the resource name of R.id.zoom_out
    // even though zoom_in was found.
    missingId: {
      id = R.id.zoom_in;
      FloatingActionButton zoomIn = ViewBindings.findChildViewById(rootView, id);
      if (zoomIn == null) {
        break missingId;
      }

      id = R.id.zoom_out;
      FloatingActionButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // The my-location button has the id location, a name its two alias fields repeat.
      id = R.id.location;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.driver_position;
      FloatingActionButton driverLocation = ViewBindings.findChildViewById(rootView, id);
      if (driverLocation == null) {
        break missingId;
      }

      id = R.id.compass;
      ImageView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      FloatingActionButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ZoomControlsBinding((ConstraintLayout) rootView, zoomIn, zoomOut, myLocation, driverLocation, compass, secondaryButton);
    }
    // getResourceName gives the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
