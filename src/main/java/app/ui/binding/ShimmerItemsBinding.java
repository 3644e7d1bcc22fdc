package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.ShimmerPriravikLayout;

/**
 * The included shimmer placeholder: the shimmer layout and the container its placeholder rows go into.
 */
public final class ShimmerItemsBinding {
  @NonNull
  private final ShimmerPriravikLayout rootView;

  @NonNull
  public final LinearLayout container;

  /** The same view as {@link #container}, under the other name its callers use. */
  @NonNull
  public final LinearLayout shimmerItemsContainer;

  private ShimmerItemsBinding(@NonNull ShimmerPriravikLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.shimmerItemsContainer = container;
  }

  @NonNull
  public ShimmerPriravikLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerItemsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.shimmer_items_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ShimmerItemsBinding((ShimmerPriravikLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
