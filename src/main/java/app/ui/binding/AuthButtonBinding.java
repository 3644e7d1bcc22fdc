/*
 * Binds a LinearLayout that is already inflated and holds a MaterialButton, a TextView and an
 * AppCompatImageView, and exposes each as a final field. There is no inflate method, so callers
 * must pass an existing root to bind. bind returns a complete binding or throws on the first child
 * it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;

public final class AuthButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton authButton;

  @NonNull
  public final TextView authText;

  @NonNull
  public final AppCompatImageView image;

  /**
   * This is the same object as the root, and no separate lookup is made for it.
   */
  @NonNull
  public final LinearLayout container;

  private AuthButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton authButton,
      @NonNull TextView authText, @NonNull AppCompatImageView image,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.authButton = authButton;
    this.authText = authText;
    this.image = image;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthButtonBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view that is missing.
    int id;
    // Children are checked in the order auth_button, auth_text, image, and the first one not found
    // is the one reported.
    missingId: {
      id = R.id.auth_button;
      MaterialButton authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }

      id = R.id.auth_text;
      TextView authText = ViewBindings.findChildViewById(rootView, id);
      if (authText == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root doubles as container, so it is cast rather than looked up; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      return new AuthButtonBinding((LinearLayout) rootView, authButton, authText, image, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
