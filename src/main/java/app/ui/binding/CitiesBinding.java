/*
 * Holds typed references to the views of the cities activity layout, so callers skip repeated
 * lookups. The inflate overloads build the view tree and pass its root to bind. bind resolves the
 * frame container and the included loader layout by id, then either returns a filled binding or
 * throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class CitiesBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBarBinding loader;

  private CitiesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressBarBinding loader) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loader = loader;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's own root, while a non-null parent still
    // supplies layout parameters; attaching is done by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_cities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitiesBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader id marks an included layout, so its own binding class resolves the views inside
      // the found view.
      ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

      return new CitiesBinding((CoordinatorLayout) rootView, fragmentContainer, binding_loader);
    }
    // Reached only through a break, with id still set to the failed lookup; e.g. if only loader is
    // absent, the message ends with the resource name of R.id.loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
