/*
 * Gives typed access to the views of the edit-favorite-address layout. The layout is either
 * inflated here or handed in ready-made. bind then looks up each required child by id in a fixed
 * order and casts it to its widget type. The found view for each included sub-layout is passed to
 * that sub-layout's own binding. The first lookup that comes back empty stops the rest and throws
 * an exception naming that id. Otherwise every reference goes to the private constructor, so a
 * built binding holds no null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.RoutePointView;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityEditFavoriteAddressBinding {
  /**
   * Outermost view of the layout, returned by getRoot. bind casts the given root to
   * CoordinatorLayout, so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final TextAccentButton saveButton;

  @NonNull
  public final ConstraintLayout scrollContainer;

  /**
   * Holds a nested binding built from the included view, not the view itself; the include's
   * children are reached through it.
   */
  @NonNull
  public final NameColorBinding favoriteName;

  @NonNull
  public final ProgressBarBinding loader;

  @NonNull
  public final CustomProgressBar initLoader;

  @NonNull
  public final RoutePointView rpvPoint;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final View routePointsBackground;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator;

  @NonNull
  public final View toolbarShadow;

  private ActivityEditFavoriteAddressBinding(@NonNull CoordinatorLayout root,
      @NonNull TextAccentButton saveButton, @NonNull ConstraintLayout scrollContainer,
      @NonNull NameColorBinding favoriteName, @NonNull ProgressBarBinding loader,
      @NonNull CustomProgressBar initLoader, @NonNull RoutePointView rpvPoint,
      @NonNull ToolbarBinding toolbar, @NonNull View routePointsBackground,
      @NonNull ScrollView scrollView, @NonNull View separator, @NonNull View toolbarShadow) {
    this.root = root;
    this.saveButton = saveButton;
    this.scrollContainer = scrollContainer;
    this.favoriteName = favoriteName;
    this.loader = loader;
    this.initLoader = initLoader;
    this.rpvPoint = rpvPoint;
    this.toolbar = toolbar;
    this.routePointsBackground = routePointsBackground;
    this.scrollView = scrollView;
    this.separator = separator;
    this.toolbarShadow = toolbarShadow;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEditFavoriteAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditFavoriteAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout parameters, but inflate then returns the
    // layout's own root, not the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_edit_favorite_address, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation, so bind gets the same root whether or not it is
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditFavoriteAddressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // A lookup that finds nothing breaks out of this labelled block and skips every later lookup.
    // Control then falls to the exception below with id still set to the failing lookup.
    missingId: {
      id = R.id.bSave;
      TextAccentButton saveButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.clScrollContainer;
      ConstraintLayout scrollContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.favoriteName;
      // ViewBindings.findChildViewById searches only below rootView, so the include's root is
      // found here. Its own children are resolved by the nested bind call.
      View favoriteName = ViewBindings.findChildViewById(rootView, id);
      if (favoriteName == null) {
        break missingId;
      }
      // Nested bind runs before the later ids are checked, so any exception it raises surfaces
      // ahead of a missing-view error further down.
      NameColorBinding binding_favoriteName = NameColorBinding.bind(favoriteName);

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // ProgressBarBinding.bind casts the found view to PriravikProgressBar, so the include must
      // still resolve to that type.
      ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

      id = R.id.pbInitLoader;
      CustomProgressBar initLoader = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (initLoader == null) {
        break missingId;
      }

      id = R.id.rpvPoint;
      RoutePointView rpvPoint = (RoutePointView) ViewBindings.findChildViewById(rootView, id);
      if (rpvPoint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.vRoutePointsBackground;
      View routePointsBackground = ViewBindings.findChildViewById(rootView, id);
      if (routePointsBackground == null) {
        break missingId;
      }

      id = R.id.vScroll;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.vToolbarShadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityEditFavoriteAddressBinding((CoordinatorLayout) rootView, saveButton,
          scrollContainer, binding_favoriteName, binding_loader, initLoader, rpvPoint,
          binding_toolbar, routePointsBackground, scrollView, separator, toolbarShadow);
    }
    // Example: if bSave is found but clScrollContainer is not, id still holds
    // R.id.clScrollContainer. The message then ends with that resource's full package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
