/*
 * Binds the progress bar layout's six child views to final fields. inflate builds the view tree
 * and hands its root to bind, which looks up each view once and stops at the first one it cannot
 * find. The only constructor is private and is called only from bind, so a binding exists only
 * when every view was found.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

/**
 * View binding of R.layout.view_priravik_progress_bar: a FrameLayout root holding the vertical
 * container with the loader (spinner and logo icon stacked in loader_and_icon), the mascot image and
 * the message text.
 */
public final class ViewPriravikProgressBarBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout loaderAndIcon;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final ImageView progressIcon;

  @NonNull
  public final ImageView progressMascot;

  @NonNull
  public final TextView progressMessage;

  private ViewPriravikProgressBarBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout loaderAndIcon, @NonNull ProgressBar progressLoader,
      @NonNull ImageView progressIcon, @NonNull ImageView progressMascot,
      @NonNull TextView progressMessage) {
    this.rootView = rootView;
    this.container = container;
    this.loaderAndIcon = loaderAndIcon;
    this.progressLoader = progressLoader;
    this.progressIcon = progressIcon;
    this.progressMascot = progressMascot;
    this.progressMessage = progressMessage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriravikProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root's layout parameters are not
    // resolved against any container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriravikProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the returned view is the layout's own root; it
    // is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_priravik_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriravikProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the single throw below, with id still
    // holding the id that was tried last. Example: if progress_icon is absent, the lookups of
    // container, loader_and_icon and progress_loader succeed, the fourth breaks out, and the
    // message names progress_icon.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.loader_and_icon;
      FrameLayout loaderAndIcon = ViewBindings.findChildViewById(rootView, id);
      if (loaderAndIcon == null) {
        break missingId;
      }
      id = R.id.progress_loader;
      ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }
      id = R.id.progress_icon;
      ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }
      id = R.id.progress_mascot;
      ImageView progressMascot = ViewBindings.findChildViewById(rootView, id);
      if (progressMascot == null) {
        break missingId;
      }
      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }
      // Reached only when all six lookups succeed; the root is cast to FrameLayout, so a layout
      // with another root type fails here with ClassCastException.
      return new ViewPriravikProgressBarBinding((FrameLayout) rootView, container, loaderAndIcon,
          progressLoader, progressIcon, progressMascot, progressMessage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
