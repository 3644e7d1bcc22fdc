package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;

/**
 * The included full-screen loader: a frame holding the app's progress bar.
 */
public final class LoaderBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PriravikProgressBar progressBar;

  /** The same view as {@link #progressBar}, under the name its callers use. */
  @NonNull
  public final PriravikProgressBar loader;

  private LoaderBinding(@NonNull FrameLayout rootView, @NonNull PriravikProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.loader = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.progress;
      PriravikProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LoaderBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
