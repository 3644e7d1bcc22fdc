/*
 * Inflates or binds a layout with a LinearLayout root, an image view and a RecyclerView, and keeps
 * all three as final fields. inflate delegates to bind after the optional attach. bind checks
 * ivStrip, then rvItems, and throws with the resource name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class KeyValuePanelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivStrip;

  @NonNull
  public final RecyclerView rvItems;

  private KeyValuePanelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivStrip,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.ivStrip = ivStrip;
    this.rvItems = rvItems;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers must pass a parent argument, which may be
   * null when attachToParent is false.
   */
  @NonNull
  public static KeyValuePanelBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_key_value_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyValuePanelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivStrip;
      AppCompatImageView ivStrip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStrip == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a root of another type throws ClassCastException even
      // though both children were found.
      return new KeyValuePanelBinding((LinearLayout) rootView, ivStrip, rvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
