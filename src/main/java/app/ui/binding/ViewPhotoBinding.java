/*
 * Gives typed access to a layout whose root is a DraggableCoordinatorLayout holding a progress
 * bar, an image view and a toolbar. bind looks up loading_panel, photo and tool_bar in order and
 * throws with the resource name of the first one that is absent. It takes the coordinator layout
 * from the root itself rather than by id. The one-argument inflate passes no parent and never
 * attaches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.priravik.base.R;
import com.priravik.priravik.feature.photo.DraggableCoordinatorLayout;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;

import androidx.viewbinding.ViewBindings;

public final class ViewPhotoBinding {
  @NonNull
  private final DraggableCoordinatorLayout rootView;

  @NonNull
  public final PriravikProgressBar loadingPanel;

  @NonNull
  public final ImageView photo;

  /**
   * Refers to the same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final DraggableCoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolBar;

  /** The same view as {@link #toolBar}, under the name its callers use. */
  @NonNull
  public final Toolbar toolbar;

  private ViewPhotoBinding(@NonNull DraggableCoordinatorLayout rootView,
      @NonNull PriravikProgressBar loadingPanel, @NonNull ImageView photo,
      @NonNull DraggableCoordinatorLayout coordinatorLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.loadingPanel = loadingPanel;
    this.photo = photo;
    this.coordinatorLayout = coordinatorLayout;
    this.toolBar = toolBar;
    this.toolbar = toolBar;
  }

  @NonNull
  public DraggableCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.loading_panel;
      PriravikProgressBar loadingPanel =
          (PriravikProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // Cast from the root, not looked up, because findChildViewById searches only the root's
      // children and cannot return the root itself. The cast runs only after photo is found, so
      // with a root of the wrong type a missing loading_panel or photo is still reported first.
      DraggableCoordinatorLayout coordinatorLayout = (DraggableCoordinatorLayout) rootView;

      // The single Toolbar found here fills both toolBar and toolbar in the constructor.
      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ViewPhotoBinding((DraggableCoordinatorLayout) rootView, loadingPanel, photo,
          coordinatorLayout, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
