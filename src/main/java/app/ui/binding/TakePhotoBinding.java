/*
 * Gives typed access to a layout with a ConstraintLayout root, two floating action buttons and a
 * camera PreviewView. inflate calls bind after the optional attach. bind looks up btnSwitchCamera,
 * btnTakePhoto and viewFinder in that order, so when several are missing the error names the
 * earliest, and only a full set yields a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class TakePhotoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnSwitchCamera and btnTakePhoto share a type, so only their ids tell them apart; swapping the
   * ids in bind would still compile and would swap the buttons.
   */
  @NonNull
  public final FloatingActionButton btnSwitchCamera;

  @NonNull
  public final FloatingActionButton btnTakePhoto;

  @NonNull
  public final PreviewView viewFinder;

  private TakePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnSwitchCamera, @NonNull FloatingActionButton btnTakePhoto,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnTakePhoto = btnTakePhoto;
    this.viewFinder = viewFinder;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned view the layout root, which is what bind
    // needs; with attach true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakePhotoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnSwitchCamera;
      FloatingActionButton btnSwitchCamera =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      FloatingActionButton btnTakePhoto =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      return new TakePhotoBinding((ConstraintLayout) rootView, btnSwitchCamera, btnTakePhoto,
          viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
