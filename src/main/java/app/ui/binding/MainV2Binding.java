/*
 * Holds typed references to the views of activity_main_v2: the update button and its text, the
 * bottom navigation, the fragment container, and two included layouts wrapped in their own binding
 * classes. Callers create it with either inflate overload, both of which end in bind, or call bind
 * on an existing root. bind resolves the views under that root in a fixed order and returns a
 * fully populated instance, or throws naming the first view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priravik.base.R;

public final class MainV2Binding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout applyUpdateButton;

  @NonNull
  public final TextView applyUpdateText;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * The same FrameLayout as the root, which bind stores again under this name.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LoaderBinding loaderLayout;

  @NonNull
  public final CityAppBarBinding toolbar;

  private MainV2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout applyUpdateButton,
      @NonNull TextView applyUpdateText, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout rootFrame, @NonNull FragmentContainerView fragmentContainer,
      @NonNull LoaderBinding loaderLayout, @NonNull CityAppBarBinding toolbar) {
    this.rootView = rootView;
    this.applyUpdateButton = applyUpdateButton;
    this.applyUpdateText = applyUpdateText;
    this.bottomNavigation = bottomNavigation;
    this.rootFrame = rootFrame;
    this.fragmentContainer = fragmentContainer;
    this.loaderLayout = loaderLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached anywhere; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainV2Binding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.apply_update_button;
      FrameLayout applyUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (applyUpdateButton == null) {
        break missingId;
      }

      id = R.id.apply_update_text;
      TextView applyUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (applyUpdateText == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // rootFrame is the root itself, taken by cast because findChildViewById searches only below
      // the root. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      // Both includes, loader and toolbar, are found as plain Views and passed to their own bind
      // methods, so the views inside an include are resolved by that class rather than by this
      // block.
      View loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CityAppBarBinding binding_toolbar = CityAppBarBinding.bind(toolbar);

      return new MainV2Binding((FrameLayout) rootView, applyUpdateButton, applyUpdateText,
          bottomNavigation, rootFrame, fragmentContainer, binding_loaderLayout, binding_toolbar);
    }
    // Reached only through a break above. id then holds, for example, R.id.toolbar if the toolbar
    // include was the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
