/*
 * Binds an already inflated FrameLayout that holds a switch between left and right labels inside a
 * LinearLayout; there is no inflate method. bind casts the root, finds the four children in order
 * and throws a NullPointerException naming the first missing one. rootView, root and
 * switchContainer all refer to one view.
 */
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

  private SwitchTextBinding(
      @NonNull FrameLayout rootView,
      @NonNull FrameLayout root,
      @NonNull LinearLayout llSwitchText,
      @NonNull SwitchCompat sSwitch,
      @NonNull TextView tvLeft,
      @NonNull TextView tvRight) {
    // The constructor takes the root twice, and bind passes the same FrameLayout for both
    // parameters.
    this.rootView = rootView;
    this.root = root;
    this.switchContainer = root;
    this.llSwitchText = llSwitchText;
    this.sSwitch = sSwitch;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchTextBinding bind(@NonNull View rootView) {
    // The root is cast first, so a non-FrameLayout root throws ClassCastException before any child
    // is checked.
    FrameLayout root = (FrameLayout) rootView;
    int id;
    missingId:
    {
      id = R.id.llSwitchText;
      LinearLayout llSwitchText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSwitchText == null) {
        break missingId;
      }

      id = R.id.sSwitch;
      // sSwitch must be a SwitchCompat; a plain android.widget.Switch under this id fails the
      // cast.
      SwitchCompat sSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (sSwitch == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new SwitchTextBinding(root, root, llSwitchText, sSwitch, tvLeft, tvRight);
    }
    // For example, if tvLeft and tvRight are both absent, the break at tvLeft fires and only
    // tvLeft's resource name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout root;

  /** The same view as {@link #root}, under the name its callers use. */
  @NonNull public final FrameLayout switchContainer;

  @NonNull public final LinearLayout llSwitchText;

  @NonNull public final SwitchCompat sSwitch;

  @NonNull public final TextView tvLeft;

  @NonNull public final TextView tvRight;
}
