/*
 * Wraps the activity_about layout so callers reach its one required child, the FrameLayout with id
 * fragment_container, through a final field. Both inflate overloads end in bind, which checks that
 * the child exists and then wraps the root. A missing child is reported as a NullPointerException
 * naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for {@code R.layout.activity_about}. */
public final class AboutBinding {

  private AboutBinding(
      @NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view here; parent only supplies layout parameters. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View view = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id = R.id.fragment_container;
    FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the child lookup succeeds.
    return new AboutBinding((FrameLayout) rootView, fragmentContainer);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout fragmentContainer;
}
