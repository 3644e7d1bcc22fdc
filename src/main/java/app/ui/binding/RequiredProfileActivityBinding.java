/*
 * Holds the required-profile screen's views: a ConstraintLayout root with a FrameLayout used as a
 * fragment container, a logo image, a toolbar and a toolbar shadow. The one-argument inflate
 * delegates to the three-argument form with no parent. That form expands activity_required_profile
 * and calls bind, which resolves the four children in order and throws naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import androidx.viewbinding.ViewBindings;

public final class RequiredProfileActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LogoImageVIew logo;

  /**
   * Typed only as View, so any view class carrying this id is accepted without a cast.
   */
  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final Toolbar toolbar;

  private RequiredProfileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LogoImageVIew logo,
      @NonNull View toolbarShadow, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.logo = logo;
    this.toolbarShadow = toolbarShadow;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequiredProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root are not turned into layout parameters
    // and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequiredProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_required_profile, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequiredProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flFragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      LogoImageVIew logo = (LogoImageVIew) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      // The cast targets the androidx.appcompat Toolbar, so a platform android.widget.Toolbar with
      // this id would throw ClassCastException.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RequiredProfileActivityBinding((ConstraintLayout) rootView, fragmentContainer,
          logo, toolbarShadow, toolbar);
    }
    // getResourceName gives the full name of the id left from the failed lookup, so the message
    // points straight at the view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
