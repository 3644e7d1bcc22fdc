/*
 * Holds typed references to the views of view_search_joint_trips_button. Its root is a CardView,
 * and the children it looks up are a ConstraintLayout, two FrameLayouts, two image views, a
 * progress bar and a text view. inflate creates the layout and passes its root to bind. bind
 * resolves each view below the root in a fixed order and returns an instance, or throws naming the
 * first view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;

public final class SearchJointTripsButtonBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Same CardView as the root. bind stores it here as well as in rootView, so getRoot and cardView
   * return the same object.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout endBadgeContainer;

  @NonNull
  public final FrameLayout endLayout;

  @NonNull
  public final AppCompatImageView ivEndIcon;

  @NonNull
  public final AppCompatImageView groupIcon;

  @NonNull
  public final CustomProgressBar endLoader;

  @NonNull
  public final TextView text;

  private SearchJointTripsButtonBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull CardView cardView,
      @NonNull FrameLayout endBadgeContainer, @NonNull FrameLayout endLayout,
      @NonNull AppCompatImageView ivEndIcon, @NonNull AppCompatImageView groupIcon,
      @NonNull CustomProgressBar endLoader, @NonNull TextView text) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.endBadgeContainer = endBadgeContainer;
    this.endLayout = endLayout;
    this.ivEndIcon = ivEndIcon;
    this.groupIcon = groupIcon;
    this.endLoader = endLoader;
    this.text = text;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchJointTripsButtonBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the CardView root that bind casts, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_search_joint_trips_button, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchJointTripsButtonBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    // The lookups below run in field order, skipping the root, which needs no lookup. If both
    // flEndLayout and tvText are missing, only the flEndLayout id reaches the exception.
    missingId: {
      id = R.id.clPointButtonContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // findChildViewById never returns the root itself, so cardView comes from a cast, which
      // throws ClassCastException if the root is not a CardView.
      CardView cardView = (CardView) rootView;

      id = R.id.flEndBadgeContainer;
      FrameLayout endBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (endBadgeContainer == null) {
        break missingId;
      }

      id = R.id.flEndLayout;
      FrameLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.ivEndIcon;
      AppCompatImageView ivEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.ivGroupIcon;
      AppCompatImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.pbEndLoader;
      CustomProgressBar endLoader = ViewBindings.findChildViewById(rootView, id);
      if (endLoader == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SearchJointTripsButtonBinding((CardView) rootView, contentLayout, cardView,
          endBadgeContainer, endLayout, ivEndIcon, groupIcon, endLoader, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
