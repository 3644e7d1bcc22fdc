/*
 * Binds an app-bar layout that holds a toolbar and a shadow view. The root is the app bar itself,
 * so bind casts it instead of looking it up. It then finds the two children by id in order. The
 * first one absent throws with its resource name; otherwise the toolbar is exposed under two field
 * names.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding {
  @NonNull
  private final AppBarLayout root;

  /**
   * Same object as root, since bind passes rootView for both.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  /** The same view as {@link #toolbar}, under the name its callers use. */
  @NonNull
  public final Toolbar toolbarView;

  @NonNull
  public final View toolbarShadow;

  private ToolbarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBar,
      @NonNull Toolbar toolbar, @NonNull View toolbarShadow) {
    this.root = root;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.toolbarView = toolbar;
    this.toolbarShadow = toolbarShadow;
  }

  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not an AppBarLayout fails with
      // ClassCastException even when both children exist.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.tool_bar;
      // Filled from R.id.tool_bar, whose name differs from this field's.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vToolbarShadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      return new ToolbarBinding((AppBarLayout) rootView, appBar, toolbar, toolbarShadow);
    }
    // id is R.id.tool_bar or R.id.vToolbarShadow, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
