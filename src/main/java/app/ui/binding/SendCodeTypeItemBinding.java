package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the icon and title views of R.layout.item_send_code_type.
 */
public final class SendCodeTypeItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /** The root view, under the name its callers use. */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageView icon;

  /** The same view as {@link #icon}, under the name its callers use. */
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final MaterialTextView title;

  /** The same view as {@link #title}, under the name its callers use. */
  @NonNull
  public final MaterialTextView titleView;

  private SendCodeTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.icon = icon;
    this.iconView = icon;
    this.title = title;
    this.titleView = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendCodeTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the item root.
    View root = inflater.inflate(R.layout.item_send_code_type, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendCodeTypeItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The icon is checked first; when both views are absent, only icon is reported.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SendCodeTypeItemBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
