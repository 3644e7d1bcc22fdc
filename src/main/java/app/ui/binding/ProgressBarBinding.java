/*
 * Wraps a layout whose root is the progress bar itself, so no child lookups are needed. bind only
 * rejects null and casts the given view, and root, progressBar and loader all refer to that one
 * object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.priravik.priravik.ui.widgets.PriravikProgressBar;

public final class ProgressBarBinding {
  @NonNull
  private final PriravikProgressBar root;

  @NonNull
  public final PriravikProgressBar progressBar;

  /** The same view as {@link #progressBar}, under the name its callers use. */
  @NonNull
  public final PriravikProgressBar loader;

  private ProgressBarBinding(@NonNull PriravikProgressBar root,
      @NonNull PriravikProgressBar progressBar) {
    this.root = root;
    this.progressBar = progressBar;
    this.loader = progressBar;
  }

  @NonNull
  public PriravikProgressBar getRoot() {
    return root;
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    // The null check runs despite the annotation, so a null argument fails with the message
    // "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a view of any other class fails here with
    // ClassCastException, not a missing-view error.
    PriravikProgressBar progressBar = (PriravikProgressBar) rootView;

    return new ProgressBarBinding((PriravikProgressBar) rootView, progressBar);
  }
}
