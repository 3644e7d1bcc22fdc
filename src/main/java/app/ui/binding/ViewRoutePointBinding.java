/*
 * Binds the view_route_point card layout, a CardView holding two constraint barriers, a comment
 * chip, an inner ConstraintLayout, four image views and four TextViews. inflate delegates to bind,
 * which looks up each required child by ID in a fixed order, reuses the root itself as rootCard,
 * and throws a NullPointerException naming the first ID it cannot find. Every field is final and
 * set once in the private constructor, so a binding is built only through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TypefacedChip;

import androidx.viewbinding.ViewBindings;

public final class ViewRoutePointBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from barrierAddressIcons; the Barrier helpers must have IDs in the layout too, since
   * they are looked up like any other child.
   */
  @NonNull
  public final Barrier iconsBarrier;

  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final TypefacedChip cComment;

  @NonNull
  public final ConstraintLayout pointButtonLayout;

  /**
   * The same CardView as rootView, held under a second name.
   */
  @NonNull
  public final CardView rootCard;

  @NonNull
  public final AppCompatImageView addressIcon;

  @NonNull
  public final AppCompatImageView addressLoader;

  /**
   * Field names here follow the view IDs directly, unlike several renamed fields above.
   */
  @NonNull
  public final AppCompatImageView ivButtonEndFirstIcon;

  @NonNull
  public final AppCompatImageView ivButtonEndSecondIcon;

  @NonNull
  public final TextView buttonHint;

  @NonNull
  public final TextView buttonSubtitle;

  @NonNull
  public final TextView buttonTitle;

  @NonNull
  public final TextView tvRemainingTrip;

  private ViewRoutePointBinding(@NonNull CardView rootView, @NonNull Barrier iconsBarrier,
      @NonNull Barrier contentBarrier, @NonNull TypefacedChip cComment,
      @NonNull ConstraintLayout pointButtonLayout, @NonNull CardView rootCard,
      @NonNull AppCompatImageView addressIcon, @NonNull AppCompatImageView addressLoader,
      @NonNull AppCompatImageView ivButtonEndFirstIcon, @NonNull AppCompatImageView ivButtonEndSecondIcon,
      @NonNull TextView buttonHint, @NonNull TextView buttonSubtitle,
      @NonNull TextView buttonTitle, @NonNull TextView tvRemainingTrip) {
    this.rootView = rootView;
    this.iconsBarrier = iconsBarrier;
    this.contentBarrier = contentBarrier;
    this.cComment = cComment;
    this.pointButtonLayout = pointButtonLayout;
    this.rootCard = rootCard;
    this.addressIcon = addressIcon;
    this.addressLoader = addressLoader;
    this.ivButtonEndFirstIcon = ivButtonEndFirstIcon;
    this.ivButtonEndSecondIcon = ivButtonEndSecondIcon;
    this.buttonHint = buttonHint;
    this.buttonSubtitle = buttonSubtitle;
    this.buttonTitle = buttonTitle;
    this.tvRemainingTrip = tvRemainingTrip;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutePointBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the CardView root; attaching to the parent, if wanted,
    // happens through addView after inflation.
    View root = inflater.inflate(R.layout.view_route_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutePointBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves the failing ID in id; e.g. if
    // cComment is missing, the earlier barrier lookups succeeded and the error names cComment.
    missingId: {
      id = R.id.barrierAddressIcons;
      Barrier iconsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconsBarrier == null) {
        break missingId;
      }

      id = R.id.barrierContent;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.cComment;
      TypefacedChip cComment = ViewBindings.findChildViewById(rootView, id);
      if (cComment == null) {
        break missingId;
      }

      id = R.id.clPointButtonContent;
      ConstraintLayout pointButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointButtonLayout == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById only searches children of rootView, so the root card is
      // obtained by a cast instead, which throws ClassCastException if the root is not a CardView.
      CardView rootCard = (CardView) rootView;

      id = R.id.ivAddressIcon;
      AppCompatImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.ivAddressLoader;
      AppCompatImageView addressLoader = ViewBindings.findChildViewById(rootView, id);
      if (addressLoader == null) {
        break missingId;
      }

      id = R.id.ivButtonEndFirstIcon;
      AppCompatImageView ivButtonEndFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonEndFirstIcon == null) {
        break missingId;
      }

      id = R.id.ivButtonEndSecondIcon;
      AppCompatImageView ivButtonEndSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonEndSecondIcon == null) {
        break missingId;
      }

      id = R.id.tvButtonHint;
      TextView buttonHint = ViewBindings.findChildViewById(rootView, id);
      if (buttonHint == null) {
        break missingId;
      }

      id = R.id.tvButtonSubtitle;
      TextView buttonSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubtitle == null) {
        break missingId;
      }

      id = R.id.tvButtonTitle;
      TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.tvRemainingTrip;
      TextView tvRemainingTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTrip == null) {
        break missingId;
      }

      // rootView and rootCard are passed the same object; the cast is repeated for the
      // constructor's CardView parameter.
      return new ViewRoutePointBinding((CardView) rootView, iconsBarrier, contentBarrier,
          cComment, pointButtonLayout, rootCard, addressIcon, addressLoader, ivButtonEndFirstIcon,
          ivButtonEndSecondIcon, buttonHint, buttonSubtitle, buttonTitle, tvRemainingTrip);
    }
    // Converts the numeric ID to its resource name so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
