/*
 * Binds the item_debt_order card layout, exposing a description TextView and a nested RecyclerView
 * for the route. With only the three-argument inflate, callers supply the parent and decide
 * attachment; bind then requires debt_description and route in that order, so if both are absent
 * the error names debt_description.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDebtOrderBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView debtDescription;

  @NonNull
  public final RecyclerView route;

  private ItemDebtOrderBinding(@NonNull CardView rootView, @NonNull TextView debtDescription,
      @NonNull RecyclerView route) {
    this.rootView = rootView;
    this.debtDescription = debtDescription;
    this.route = route;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebtOrderBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Returns the CardView itself because attachment is disabled here; addView attaches it
    // afterward only when requested.
    View root = inflater.inflate(R.layout.item_debt_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebtOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.debt_description;
      TextView debtDescription = ViewBindings.findChildViewById(rootView, id);
      if (debtDescription == null) {
        break missingId;
      }

      id = R.id.route;
      RecyclerView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      return new ItemDebtOrderBinding((CardView) rootView, debtDescription, route);
    }
    // id still holds the failed lookup's value when the labeled block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
