/*
 * Binds the trip car panel layout to a typed object: inflate builds the view tree and hands its
 * root to bind, which finds the car icon and fails at once if it is missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

/**
 * View binding of R.layout.trip_car_panel, included in activity_trip as car_panel: the car row of
 * the trip sheet with the car type icon.
 */
public final class TripCarPanelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView carIcon;

  private TripCarPanelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView carIcon) {
    this.rootView = rootView;
    this.carIcon = carIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripCarPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching and added by hand, so bind always gets the panel's
    // own root, not the parent; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.trip_car_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripCarPanelBinding bind(@NonNull View rootView) {
    int id = R.id.car_icon;
    // A layout without car_icon makes bind throw NullPointerException with the id's resource name.
    AppCompatImageView carIcon = ViewBindings.findChildViewById(rootView, id);
    if (carIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast expects a LinearLayout root; any other root type fails here with
    // ClassCastException.
    return new TripCarPanelBinding((LinearLayout) rootView, carIcon);
  }
}
