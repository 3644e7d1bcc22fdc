/*
 * Gives typed references to the views of the fragment_order_map layout: three floating buttons, a
 * map container, a marker view and a progress bar. bind looks up six ids in order and returns a
 * populated instance or throws naming the first one missing. The container field needs no lookup
 * because it is the root itself.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.MapMarkerView;

public final class FragmentOrderMapBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton myLocationButton;

  @NonNull
  public final FloatingActionButton resetButton;

  @NonNull
  public final FloatingActionButton routeButton;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MapMarkerView marker;

  @NonNull
  public final CustomProgressBar progress;

  /**
   * Same object as the private root with the same type, so getRoot and this field return one
   * instance.
   */
  @NonNull
  public final ConstraintLayout container;

  private FragmentOrderMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton myLocationButton, @NonNull FloatingActionButton resetButton,
      @NonNull FloatingActionButton routeButton, @NonNull FrameLayout mapContainer,
      @NonNull MapMarkerView marker, @NonNull CustomProgressBar progress,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.myLocationButton = myLocationButton;
    this.resetButton = resetButton;
    this.routeButton = routeButton;
    this.mapContainer = mapContainer;
    this.marker = marker;
    this.progress = progress;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent for layout params without attaching, then adds the root only if
   * attachToParent is true; a true flag with a null parent fails at parent.addView.
   */
  @NonNull
  public static FragmentOrderMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderMapBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bMyLocation;
      FloatingActionButton myLocationButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.bReset;
      FloatingActionButton resetButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.bRoute;
      FloatingActionButton routeButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      id = R.id.flMapContainer;
      FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mmvMarker;
      MapMarkerView marker = (MapMarkerView) ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.pbMapProgress;
      CustomProgressBar progress = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root doubles as container, so no id lookup is done for it. The cast comes after all
      // six lookups, so a root of another type throws ClassCastException only once every child has
      // been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // rootView is cast a second time here; both casts yield the same reference.
      return new FragmentOrderMapBinding((ConstraintLayout) rootView, myLocationButton, resetButton,
          routeButton, mapContainer, marker, progress, container);
    }
    // id still holds the failed lookup, for example R.id.pbMapProgress when only the progress bar
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
