/*
 * Binds a RelativeLayout holding negative, neutral and positive MaterialButtons so dialog code can
 * reach them as fields. bind works on a view the caller already has, checks the three buttons in
 * that order and throws on the first one not found. The root is exposed twice: through getRoot and
 * through the public container field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;

public final class DialogButtonsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton neutralButton;

  @NonNull
  public final MaterialButton positiveButton;

  /**
   * Refers to the same RelativeLayout object as rootView; it is public, while rootView is
   * reachable only through getRoot.
   */
  @NonNull
  public final RelativeLayout container;

  private DialogButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton neutralButton,
      @NonNull MaterialButton positiveButton, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.neutralButton = neutralButton;
    this.positiveButton = positiveButton;
    this.container = container;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    // Lookup order decides the message: if both bNegative and bPositive are absent, the break
    // happens at bNegative, so only that id is named.
    missingId: {
      id = R.id.bNegative;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.bNeutral;
      MaterialButton neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.bPositive;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // This is a cast of the root, not an id lookup, so it can never cause a break to the error
      // path.
      RelativeLayout container = (RelativeLayout) rootView;

      return new DialogButtonsBinding((RelativeLayout) rootView, negativeButton, neutralButton,
          positiveButton, container);
    }
    // The id still set when control breaks out is turned into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
