/*
 * Holds typed references to the comment text, icon and point text of the
 * item_debt_order_route_point layout. inflate creates the layout and passes its root to bind. bind
 * finds the three views under that root in that order and returns an instance, or throws naming
 * the first view that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class DebtOrderRoutePointBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final AppCompatImageView pointIcon;

  @NonNull
  public final TextView pointText;

  private DebtOrderRoutePointBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commentText, @NonNull AppCompatImageView pointIcon,
      @NonNull TextView pointText) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.pointIcon = pointIcon;
    this.pointText = pointText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebtOrderRoutePointBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind needs, while parent
    // still supplies its layout params. When attaching is requested, the next line does it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_debt_order_route_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebtOrderRoutePointBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.point_comment;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.point_icon;
      AppCompatImageView pointIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointIcon == null) {
        break missingId;
      }

      id = R.id.point_text;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout. findChildViewById only searched its children,
      // so this cast is the only check on the root's type.
      return new DebtOrderRoutePointBinding((ConstraintLayout) rootView, commentText, pointIcon,
          pointText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
