/*
 * Wraps an existing view that must itself be a TextView; there is no inflate, and bind throws on
 * null or on a non-TextView view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextViewBinding {
  @NonNull
  private final TextView rootView;

  private TextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextViewBinding((TextView) rootView);
  }
}
