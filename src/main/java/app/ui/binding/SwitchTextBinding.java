package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for a framed switch with left and right labels. */
public final class SwitchTextBinding {

  /**
   * Stores already-resolved views; only bind calls this, so every argument has been null-checked
   * there.
   */
  private SwitchTextBinding(
      @NonNull FrameLayout rootView,
      @NonNull FrameLayout root,
      @NonNull LinearLayout switchTextLayout,
      @NonNull SwitchCompat switchControl,
      @NonNull TextView leftText,
      @NonNull TextView rightText) {
    this.rootView = rootView;
    this.root = root;
    this.switchTextLayout = switchTextLayout;
    this.switchControl = switchControl;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @NonNull
  public static SwitchTextBinding bind(@NonNull View rootView) {
    // The root itself is the framed container, so it is cast rather than looked up; a root of
    // another type throws ClassCastException before any child lookup.
    FrameLayout root = (FrameLayout) rootView;
    int id;
    missingId:
    {
      // Each lookup assigns id first so the error after the block can name whichever view was
      // missing.
      id = R.id.llSwitchText;
      LinearLayout switchTextLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchTextLayout == null) {
        break missingId;
      }

      id = R.id.sSwitch;
      SwitchCompat switchControl = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchControl == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView leftText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView rightText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // root is passed twice because the private rootView and the public root are the same
      // FrameLayout.
      return new SwitchTextBinding(root, root, switchTextLayout, switchControl, leftText, rightText);
    }
    // Reached only through a break, when id holds the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout root;

  @NonNull public final LinearLayout switchTextLayout;

  @NonNull public final SwitchCompat switchControl;

  @NonNull public final TextView leftText;

  @NonNull public final TextView rightText;
}
