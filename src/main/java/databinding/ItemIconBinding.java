/*
 * Gives typed access to the item_icon layout. inflate creates the views from the layout, adds the
 * root to the parent only on request, and passes the root to bind. bind finds the icon_view child
 * and pairs it with the root frame, so each row holder can set the picture through iconView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.priravik.base.R;

/**
 * One row of the launcher icon picker (item_icon): a frame whose background marks the selected icon,
 * holding the view that shows the icon itself.
 */
public final class ItemIconBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  private ItemIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.iconView = iconView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the inflater returns the row root itself; when
    // attachToParent is true, the next lines add it to the parent.
    View root = inflater.inflate(R.layout.item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    int id = R.id.icon_view;
    // The icon view is looked up under the root by id, and null means the layout lacks icon_view.
    ImageView iconView = ViewBindings.findChildViewById(rootView, id);
    if (iconView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The message carries the resource name of the id, so the failing view can be found by name.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The row root must be a FrameLayout, or the cast throws.
    return new ItemIconBinding((FrameLayout) rootView, iconView);
  }
}
