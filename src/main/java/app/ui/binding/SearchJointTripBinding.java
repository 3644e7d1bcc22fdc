/*
 * Binds the joint-trip search layout: a linear root with a title, a picture, three route point
 * views, a swap button, a search button and a second material button. inflate builds the tree, and
 * bind resolves each child by id in a fixed order. bind returns the filled binding or throws with
 * the resource name of the first id not found. The root is exposed twice, through getRoot and the
 * public root field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RoutePointView;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class SearchJointTripBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bGoToDriverApp;

  @NonNull
  public final TextAccentButton bSearch;

  @NonNull
  public final FloatingActionButton bSwap;

  @NonNull
  public final AppCompatImageView ivPicture;

  /**
   * Same object as rootView, reached publicly under this name.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RoutePointView rpvDate;

  @NonNull
  public final RoutePointView rpvFrom;

  @NonNull
  public final RoutePointView rpvTo;

  @NonNull
  public final TextView tvTitle;

  private SearchJointTripBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bGoToDriverApp, @NonNull TextAccentButton bSearch,
      @NonNull FloatingActionButton bSwap, @NonNull AppCompatImageView ivPicture,
      @NonNull LinearLayout root, @NonNull RoutePointView rpvDate, @NonNull RoutePointView rpvFrom,
      @NonNull RoutePointView rpvTo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bGoToDriverApp = bGoToDriverApp;
    this.bSearch = bSearch;
    this.bSwap = bSwap;
    this.ivPicture = ivPicture;
    this.root = root;
    this.rpvDate = rpvDate;
    this.rpvFrom = rpvFrom;
    this.rpvTo = rpvTo;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchJointTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives its own root; attachToParent true then
    // calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_search_joint_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchJointTripBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // This order sets which id is reported when several are absent: with ivPicture and tvTitle
      // both absent, the message names ivPicture.
      id = R.id.bGoToDriverApp;
      MaterialButton bGoToDriverApp = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (bGoToDriverApp == null) {
        break missingId;
      }

      id = R.id.bSearch;
      TextAccentButton bSearch = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (bSearch == null) {
        break missingId;
      }

      id = R.id.bSwap;
      FloatingActionButton bSwap = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (bSwap == null) {
        break missingId;
      }

      id = R.id.ivPicture;
      AppCompatImageView ivPicture = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      // The root is cast between lookups: a root that is not a LinearLayout throws
      // ClassCastException after the button and image lookups succeed and before rpvDate is
      // checked.
      LinearLayout root = (LinearLayout) rootView;

      // The three route point views share one type, so only their ids keep them apart; swapping an
      // id here would bind the wrong view without any error.
      id = R.id.rpvDate;
      RoutePointView rpvDate = (RoutePointView) ViewBindings.findChildViewById(rootView, id);
      if (rpvDate == null) {
        break missingId;
      }

      id = R.id.rpvFrom;
      RoutePointView rpvFrom = (RoutePointView) ViewBindings.findChildViewById(rootView, id);
      if (rpvFrom == null) {
        break missingId;
      }

      id = R.id.rpvTo;
      RoutePointView rpvTo = (RoutePointView) ViewBindings.findChildViewById(rootView, id);
      if (rpvTo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private root; it is the same object as root.
      return new SearchJointTripBinding((LinearLayout) rootView, bGoToDriverApp, bSearch, bSwap,
          ivPicture, root, rpvDate, rpvFrom, rpvTo, tvTitle);
    }
    // Only reached by a break; getResourceName turns the stored int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
