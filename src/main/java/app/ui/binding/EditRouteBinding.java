/*
 * Gives typed access to the route editing fragment layout: an add button, a content container, the
 * root FrameLayout and a RecyclerView of addresses. inflate builds the view from
 * R.layout.fragment_edit_route and passes it to bind. bind resolves the children by id and never
 * returns a partly filled binding; the first absent id becomes the subject of a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class EditRouteBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextAccentButton addButton;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView addressesList;

  private EditRouteBinding(@NonNull FrameLayout rootView, @NonNull TextAccentButton addButton,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout container,
      @NonNull RecyclerView addressesList) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.contentContainer = contentContainer;
    this.container = container;
    this.addressesList = addressesList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the value handed to bind is the layout's own root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_edit_route, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflating unattached, places it in the parent while bind still
      // receives the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRouteBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.bAdd;
      TextAccentButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.llContentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast comes between two lookups, so a root that is not a FrameLayout throws
      // ClassCastException before rvAddresses is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.rvAddresses;
      RecyclerView addressesList = ViewBindings.findChildViewById(rootView, id);
      if (addressesList == null) {
        break missingId;
      }

      // Both rootView and container receive the same FrameLayout instance.
      return new EditRouteBinding((FrameLayout) rootView, addButton, contentContainer, container,
          addressesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
