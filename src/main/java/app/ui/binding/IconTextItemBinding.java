/*
 * Binds an existing row view made of a ConstraintLayout with one text and two icons. bind finds
 * holding_text, left_icon and right_icon in that order and throws on the first one it cannot find.
 * The constructor then stores two of those views under a second name each, so two pairs of fields
 * refer to the same view objects. There is no inflate method, so the row must already exist when
 * bind is called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class IconTextItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView holdingText;

  /** The same view as {@link #holdingText}, under the name its callers use. */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  /** The same view as {@link #rightIcon}, under the name its callers use. */
  @NonNull
  public final AppCompatImageView closeButton;

  private IconTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView holdingText,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon) {
    this.rootView = rootView;
    this.holdingText = holdingText;
    this.hintText = holdingText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.closeButton = rightIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Because each alias pair holds one object, a change made through one name shows through the
   * other; setting an image on closeButton changes what rightIcon displays.
   */
  @NonNull
  public static IconTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.holding_text;
      TextView holdingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (holdingText == null) {
        break missingId;
      }

      id = R.id.left_icon;
      AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a ConstraintLayout.
      return new IconTextItemBinding((ConstraintLayout) rootView, holdingText, leftIcon, rightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
