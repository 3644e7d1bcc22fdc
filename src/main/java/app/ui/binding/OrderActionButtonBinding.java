/*
 * Binds the order action button view: a ConstraintLayout root plus a badge container, an icon and
 * a text label. inflate builds the view from its layout and hands the root to bind. For
 * constraintLayout, bind does no lookup: it uses the root view itself, so constraintLayout and
 * getRoot() hold the same object. The other three children are looked up by id, and bind throws on
 * the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class OrderActionButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  private OrderActionButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout badgeContainer,
      @NonNull AppCompatImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.badgeContainer = badgeContainer;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the button root itself and bind always starts from it.
    View root = inflater.inflate(R.layout.view_order_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderActionButtonBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's id.
    int id;
    missingId: {
      // The cast runs before any lookup. A root of another type therefore throws
      // ClassCastException here, and the missing-id path is never reached.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // flBadgeContainer is checked first, so it is the id reported when it and later children are
      // all absent.
      id = R.id.flBadgeContainer;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintLayout.
      return new OrderActionButtonBinding((ConstraintLayout) rootView, constraintLayout,
          badgeContainer, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
