/*
 * Binds the fragment_payment_history layout, a FrameLayout root with an empty_layout view wrapped
 * in EmptyLayoutBinding and a history list. inflate always goes through bind, which resolves
 * empty_layout first and history_list second, and throws naming the first ID that cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewEmptySupport;

import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentHistoryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerViewEmptySupport historyList;

  private FragmentPaymentHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyLayoutBinding emptyLayout, @NonNull RecyclerViewEmptySupport historyList) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.historyList = historyList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the return value as the layout root; the caller decides
    // on attachment through addView.
    View root = inflater.inflate(R.layout.fragment_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(emptyLayout);

      id = R.id.history_list;
      RecyclerViewEmptySupport historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a FrameLayout.
      return new FragmentPaymentHistoryBinding((FrameLayout) rootView, binding_emptyLayout,
          historyList);
    }
    // Only reached when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
