/*
 * Binds a layout whose root is the single TextView, so linkText and the root are one object and no
 * child lookup is needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priravik.base.R;

public final class ItemAboutApplicationLinkBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView linkText;

  private ItemAboutApplicationLinkBinding(@NonNull TextView rootView, @NonNull TextView linkText) {
    this.rootView = rootView;
    this.linkText = linkText;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutApplicationLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_about_application_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutApplicationLinkBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView, even though the
    // parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView linkText = (TextView) rootView;

    return new ItemAboutApplicationLinkBinding((TextView) rootView, linkText);
  }
}
