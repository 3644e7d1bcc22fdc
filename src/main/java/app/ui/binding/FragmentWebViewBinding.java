/*
 * Binds the fragment_web_view layout: a FrameLayout root, a custom view container, a
 * CoordinatorLayout for the web content, and nested bindings for a loader and a toolbar. inflate
 * builds the tree and passes it to bind. bind resolves the children in order and builds the
 * binding only if all of them are present. The root is exposed through rootView, flRoot and
 * container, and all three are set to the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class FragmentWebViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** The root view, under the name its callers use. */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBarBinding loader;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final CoordinatorLayout webContent;

  private FragmentWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout customViewContainer, @NonNull FrameLayout container,
      @NonNull ProgressBarBinding loader, @NonNull ToolbarBinding toolbar,
      @NonNull CoordinatorLayout webContent) {
    this.rootView = rootView;
    // Set from the constructor's rootView argument, so flRoot and rootView are the same reference
    // in every instance.
    this.flRoot = rootView;
    this.customViewContainer = customViewContainer;
    this.container = container;
    this.loader = loader;
    this.toolbar = toolbar;
    this.webContent = webContent;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view that is missing.
    int id;
    // The order is customViewContainer, loader, toolbar, web_content, so a missing loader stops
    // the search before toolbar is examined.
    missingId: {
      id = R.id.customViewContainer;
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      // container is the root cast to FrameLayout rather than a child lookup, so it is equal to
      // flRoot and to getRoot().
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.loader;
      // Loader and toolbar are found as plain Views and are wrapped by their own bind methods only
      // after the null check passes.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.web_content;
      CoordinatorLayout webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      return new FragmentWebViewBinding((FrameLayout) rootView, customViewContainer, container,
          binding_loader, binding_toolbar, webContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
