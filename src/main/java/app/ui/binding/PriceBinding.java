/*
 * Binds fragment_price, a ConstraintLayout root with an order button, a loader, a number picker
 * and a title. Both inflate overloads funnel into bind, which looks the four children up in order
 * and throws a NullPointerException naming the first one absent. The root is cast only after all
 * four are found. getRoot and getRootView return the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import com.priravik.priravik.ui.widgets.number_picker.NumberPicker;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for {@code R.layout.fragment_price}. */
public final class PriceBinding {

  private PriceBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton orderButton,
      @NonNull PriravikProgressBar loader,
      @NonNull NumberPicker numberPicker,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.orderButton = orderButton;
    this.loader = loader;
    this.numberPicker = numberPicker;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout parameters are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_price, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PriceBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the error path after the block can name it.
    int id;
    missingId:
    {
      id = R.id.bOrder;
      TextAccentButton orderButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.loader;
      PriravikProgressBar loader = (PriravikProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The layout id is number_picker_price while the field is numberPicker; renaming the id in
      // the layout requires changing it here too.
      id = R.id.number_picker_price;
      NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PriceBinding(
          (ConstraintLayout) rootView, orderButton, loader, numberPicker, title);
    }
    // For example, a layout without R.id.loader passes the bOrder check, breaks at loader, and the
    // message ends with loader's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextAccentButton orderButton;

  @NonNull public final PriravikProgressBar loader;

  @NonNull public final NumberPicker numberPicker;

  @NonNull public final TextView title;
}
