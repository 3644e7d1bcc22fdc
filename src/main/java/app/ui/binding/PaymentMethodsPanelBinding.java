/*
 * Holds typed references to the loader container, the small progress bar and the payments
 * RecyclerView of fragment_payment_methods_panel. inflate creates the layout and passes its root
 * to bind. bind finds the three views under that root in that order and returns an instance, or
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;

public final class PaymentMethodsPanelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loaderContainer;

  @NonNull
  public final CustomProgressBar smallLoader;

  @NonNull
  public final RecyclerView paymentsList;

  private PaymentMethodsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loaderContainer, @NonNull CustomProgressBar smallLoader,
      @NonNull RecyclerView paymentsList) {
    this.rootView = rootView;
    this.loaderContainer = loaderContainer;
    this.smallLoader = smallLoader;
    this.paymentsList = paymentsList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsPanelBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind while still taking layout
    // params from parent. If attachToParent is true, parent must be non-null for the next line.
    View root = inflater.inflate(R.layout.fragment_payment_methods_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsPanelBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.flLoaderContainer;
      FrameLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.pbSmallLoader;
      CustomProgressBar smallLoader = ViewBindings.findChildViewById(rootView, id);
      if (smallLoader == null) {
        break missingId;
      }

      id = R.id.rvPayments;
      RecyclerView paymentsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentsList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A layout with another root type fails here even
      // after all three lookups succeed.
      return new PaymentMethodsPanelBinding((LinearLayout) rootView, loaderContainer, smallLoader,
          paymentsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, for example the name of rvPayments
    // when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
