/*
 * Binds the item_dynamic_menu layout: bind looks up the badge container, barrier, URL text and
 * icon under the root, and keeps the root ConstraintLayout itself as container. inflate creates
 * the view tree and passes its root to bind, so both entry points end in the same checks and the
 * same exception on a missing id.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class DynamicMenuItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout badgeContainer;

  /**
   * A Barrier is a ConstraintLayout helper placed from other views, yet it is still required here:
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView customUrlText;

  @NonNull
  public final AppCompatImageView openInNewIcon;

  private DynamicMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout badgeContainer, @NonNull Barrier barrier,
      @NonNull ConstraintLayout container, @NonNull TextView customUrlText,
      @NonNull AppCompatImageView openInNewIcon) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.barrier = barrier;
    this.container = container;
    this.customUrlText = customUrlText;
    this.openInNewIcon = openInNewIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dynamic_menu, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge_container;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // Cast before custom_url_text is searched, so a root that is not a ConstraintLayout fails
      // with ClassCastException even when later views are also absent.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.custom_url_text;
      TextView customUrlText = ViewBindings.findChildViewById(rootView, id);
      if (customUrlText == null) {
        break missingId;
      }

      id = R.id.open_in_new_icon;
      AppCompatImageView openInNewIcon = ViewBindings.findChildViewById(rootView, id);
      if (openInNewIcon == null) {
        break missingId;
      }

      return new DynamicMenuItemBinding((ConstraintLayout) rootView, badgeContainer, barrier,
          container, customUrlText, openInNewIcon);
    }
    // With open_in_new_icon absent but all earlier views present, id still holds
    // R.id.open_in_new_icon here, and that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
