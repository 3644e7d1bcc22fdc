/*
 * Gives typed references to the four required views of the activity_joint_trip layout: a fragment
 * container, a progress bar, a toolbar and a toolbar shadow. Both inflate methods end in bind,
 * which looks up each id in order and returns a populated instance or throws naming the first id
 * it could not find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;

public final class ActivityJointTripBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final PriravikProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View toolbarShadow;

  private ActivityJointTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull PriravikProgressBar progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull View toolbarShadow) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityJointTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation and is attached to by hand afterwards;
   * attachToParent true requires a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static ActivityJointTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_joint_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJointTripBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      // The loader id is cast to PriravikProgressBar here; a view of another type throws
      // ClassCastException rather than the missing-view error.
      PriravikProgressBar progressBar = (PriravikProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup succeeds; a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view error.
      return new ActivityJointTripBinding((ConstraintLayout) rootView, fragmentContainer,
          progressBar, toolbar, toolbarShadow);
    }
    // id holds the lookup that broke out, for example R.id.toolbar_shadow when only the last view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
