/*
 * Binds a layout with a ConstraintLayout root and two MaterialTextView children. inflate
 * optionally attaches the root and calls bind. bind checks btnAllowCamera before
 * tvPermissionRequired and throws with the resource name of whichever it reaches first without a
 * match.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class TakePhotoPermissionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its type is MaterialTextView despite the btn prefix, so only text view methods are available
   * through this field.
   */
  @NonNull
  public final MaterialTextView btnAllowCamera;

  @NonNull
  public final MaterialTextView tvPermissionRequired;

  private TakePhotoPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView btnAllowCamera, @NonNull MaterialTextView tvPermissionRequired) {
    this.rootView = rootView;
    this.btnAllowCamera = btnAllowCamera;
    this.tvPermissionRequired = tvPermissionRequired;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakePhotoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the parent's addView is called only on request.
    View root = inflater.inflate(R.layout.fragment_take_photo_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakePhotoPermissionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnAllowCamera;
      MaterialTextView btnAllowCamera =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      // If both children are absent, only btnAllowCamera is reported, since this break skips the
      // second lookup.
      if (btnAllowCamera == null) {
        break missingId;
      }

      id = R.id.tvPermissionRequired;
      MaterialTextView tvPermissionRequired =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionRequired == null) {
        break missingId;
      }

      return new TakePhotoPermissionBinding((ConstraintLayout) rootView, btnAllowCamera,
          tvPermissionRequired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
