package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.priravik.base.R;

/**
 * The included pair of buttons at the foot of the debug sheets: cancel on the left, confirm on the right.
 */
public final class DebugButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /** The same view as {@link #cancelButton}, under the other name its callers use. */
  @NonNull
  public final Button left;

  /** The same view as {@link #cancelButton}, under the other name its callers use. */
  @NonNull
  public final Button btnLeft;

  /** The same view as {@link #confirmButton}, under the other name its callers use. */
  @NonNull
  public final Button applyButton;

  /** The same view as {@link #confirmButton}, under the other name its callers use. */
  @NonNull
  public final Button right;

  /** The same view as {@link #confirmButton}, under the other name its callers use. */
  @NonNull
  public final Button btnRight;

  private DebugButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.left = cancelButton;
    this.btnLeft = cancelButton;
    this.applyButton = confirmButton;
    this.right = confirmButton;
    this.btnRight = confirmButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugButtonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new DebugButtonsBinding((LinearLayout) rootView, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
