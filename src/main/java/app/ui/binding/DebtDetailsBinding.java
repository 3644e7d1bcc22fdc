/*
 * Gives typed access to a layout with a FrameLayout root holding an app bar, a progress bar and a
 * RecyclerView. Both inflate methods inflate without attaching, optionally add the root to a
 * parent, then call bind. bind resolves the children by id in order, wraps the app bar view in a
 * ToolbarBinding, and throws with the resource name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;

import androidx.viewbinding.ViewBindings;

public final class DebtDetailsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built from the view under R.id.appbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding appbar;

  @NonNull
  public final PriravikProgressBar loader;

  @NonNull
  public final RecyclerView orderList;

  private DebtDetailsBinding(@NonNull FrameLayout rootView, @NonNull ToolbarBinding appbar,
      @NonNull PriravikProgressBar loader, @NonNull RecyclerView orderList) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.loader = loader;
    this.orderList = orderList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root gets no layout parameters from a
   * parent and is never attached.
   */
  @NonNull
  public static DebtDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebtDetailsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebtDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

      // The loader is looked up only after ToolbarBinding.bind has returned, so a failure inside
      // the nested bind surfaces first even if later ids are also missing.
      id = R.id.loader;
      PriravikProgressBar loader = (PriravikProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.order_list;
      RecyclerView orderList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      return new DebtDetailsBinding((FrameLayout) rootView, binding_appbar, loader, orderList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
