/*
 * Binds a layout with a LinearLayout root holding a map marker view and a title TextView. bind
 * finds marker, then title, and either returns a binding whose marker and markerView fields hold
 * the same object or throws with the resource name of the first absent id. inflate adds the
 * optional attach step before bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.MapMarkerView;

import androidx.viewbinding.ViewBindings;

public final class SearchOnMapItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapMarkerView marker;

  /** The same view as {@link #marker}, under the name its callers use. */
  @NonNull
  public final MapMarkerView markerView;

  @NonNull
  public final TextView title;

  private SearchOnMapItemBinding(@NonNull LinearLayout rootView, @NonNull MapMarkerView marker,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.marker = marker;
    // Both fields are set from one argument, so marker == markerView holds for every instance.
    this.markerView = marker;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchOnMapItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchOnMapItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.marker;
      // A view with this id that is not a MapMarkerView fails this cast with ClassCastException,
      // not with the missing-view error.
      MapMarkerView marker = (MapMarkerView) ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SearchOnMapItemBinding((LinearLayout) rootView, marker, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
