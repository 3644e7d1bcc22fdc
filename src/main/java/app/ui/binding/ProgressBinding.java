/*
 * Binds an already inflated ConstraintLayout holding a loader and an icon inside a frame, a mascot
 * image and a message text. There is no inflate method, so the caller must inflate the view first.
 * bind casts the root first, then checks the five child ids in order and throws a
 * NullPointerException naming the first missing one. The root is exposed both through getRoot and
 * as the public field container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.MascotImageView;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for a progress view with loader, icon, mascot and message. */
public final class ProgressBinding {

  private ProgressBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull FrameLayout loaderAndIcon,
      @NonNull AppCompatImageView progressIcon,
      @NonNull MascotImageView progressMascot,
      @NonNull ProgressBar progressLoader,
      @NonNull TextView progressMessage) {
    this.rootView = rootView;
    this.container = container;
    this.loaderAndIcon = loaderAndIcon;
    this.progressIcon = progressIcon;
    this.progressMascot = progressMascot;
    this.progressLoader = progressLoader;
    this.progressMessage = progressMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException before any missing child is reported.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId:
    {
      id = R.id.flLoaderAndIcon;
      // Each id is searched anywhere below the root. The shown code does not require
      // ivProgressIcon or pbProgressLoader to sit inside flLoaderAndIcon.
      FrameLayout loaderAndIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loaderAndIcon == null) {
        break missingId;
      }

      id = R.id.ivProgressIcon;
      AppCompatImageView progressIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.ivProgressMascot;
      MascotImageView progressMascot = (MascotImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressMascot == null) {
        break missingId;
      }

      id = R.id.pbProgressLoader;
      ProgressBar progressLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.tvProgressMessage;
      TextView progressMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      // container is passed twice, filling both rootView and container with the same object.
      return new ProgressBinding(
          container,
          container,
          loaderAndIcon,
          progressIcon,
          progressMascot,
          progressLoader,
          progressMessage);
    }
    // For example, with tvProgressMessage missing, the four earlier lookups succeed and id still
    // holds R.id.tvProgressMessage here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  @NonNull public final FrameLayout loaderAndIcon;

  @NonNull public final AppCompatImageView progressIcon;

  @NonNull public final MascotImageView progressMascot;

  @NonNull public final ProgressBar progressLoader;

  @NonNull public final TextView progressMessage;
}
