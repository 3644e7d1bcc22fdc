/*
 * Holds typed references to the views of the fragment_specify_favorite_address_position layout: a
 * LinearLayout root containing a title, a scroll view, a recycler view of points and a further
 * LinearLayout found by ID. inflate expands the layout and hands the root to bind. bind resolves
 * the four children in order and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class SpecifyFavoriteAddressPositionBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by ID among the root's children, so it is a separate view from the one getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvPoints;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView tvTitle;

  private SpecifyFavoriteAddressPositionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView rvPoints,
      @NonNull NestedScrollView scroll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rvPoints = rvPoints;
    this.scroll = scroll;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Only the three-argument inflate is offered; the parent may be null, but only when
   * attachToParent is false.
   */
  @NonNull
  public static SpecifyFavoriteAddressPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; the parent only supplies layout params, and attaching is done
    // with addView just below.
    View root = inflater.inflate(R.layout.fragment_specify_favorite_address_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecifyFavoriteAddressPositionBinding bind(@NonNull View rootView) {
    // id holds the ID being searched for, so a break leaves it naming the missing child. For
    // example, if rootLayout is found but rvPoints is not, the message names R.id.rvPoints.
    int id;
    missingId: {
      id = R.id.rootLayout;
      LinearLayout rootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rvPoints;
      RecyclerView rvPoints = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPoints == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new SpecifyFavoriteAddressPositionBinding((LinearLayout) rootView, rootLayout, rvPoints,
          scroll, tvTitle);
    }
    // Reached only through a break; it converts the recorded ID into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
