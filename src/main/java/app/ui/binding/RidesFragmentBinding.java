/*
 * Wraps a layout with a LinearLayout root and one RecyclerView child in a binding with a single
 * public field. inflate adds the root to the parent only when asked and then calls bind. bind
 * fails with the resource name of trips if that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class RidesFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView trips;

  private RidesFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView trips) {
    this.rootView = rootView;
    this.trips = trips;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the parent's layout parameters on the root without the inflater
    // attaching it; attaching is left to the check below.
    View root = inflater.inflate(R.layout.rides_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidesFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // With a single lookup, the error below can only ever name R.id.trips.
    missingId: {
      id = R.id.trips;
      RecyclerView trips = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }

      return new RidesFragmentBinding((LinearLayout) rootView, trips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
