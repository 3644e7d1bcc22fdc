/*
 * Wraps an already inflated app bar, rooted at an AppBarLayout, with final typed references to
 * four of its child views. There is no inflate method here, so bind is the only entry point. It
 * looks the children up by id in order and either returns a complete binding or throws, naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.LogoImageVIew;

import androidx.viewbinding.ViewBindings;

public final class CityAppBarBinding {
  /**
   * Reachable only through getRoot; it is the same view that bind received.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final MaterialButton city;

  @NonNull
  public final LogoImageVIew logo;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final View toolbarShadow;

  private CityAppBarBinding(@NonNull AppBarLayout rootView, @NonNull MaterialButton city,
      @NonNull LogoImageVIew logo, @NonNull Toolbar toolBar, @NonNull View toolbarShadow) {
    this.rootView = rootView;
    this.city = city;
    this.logo = logo;
    this.toolBar = toolBar;
    this.toolbarShadow = toolbarShadow;
  }

  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to AppBarLayout only after all four lookups succeed, so a root of another
   * type fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static CityAppBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.city;
      MaterialButton city = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.logo;
      LogoImageVIew logo = (LogoImageVIew) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      return new CityAppBarBinding((AppBarLayout) rootView, city, logo, toolBar, toolbarShadow);
    }
    // If city is found but logo is not, id still holds R.id.logo here, so the message ends with a
    // name of the form package:id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
