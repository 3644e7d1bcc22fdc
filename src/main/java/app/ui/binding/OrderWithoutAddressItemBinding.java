/*
 * Binds the single-text row from item_order_without_address: a LinearLayout root whose only
 * required child is the TextView with id title. inflate expands the layout unattached, optionally
 * adds it to the parent, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class OrderWithoutAddressItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private OrderWithoutAddressItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderWithoutAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_without_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderWithoutAddressItemBinding bind(@NonNull View rootView) {
    // With a single lookup, no labeled block is needed: the throw sits inside the null check and
    // reports the resource name of title. A root that is not a LinearLayout throws
    // ClassCastException at the return.
    int id = R.id.title;
    TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new OrderWithoutAddressItemBinding((LinearLayout) rootView, title);
  }
}
