/*
 * Inflates or binds a layout with a FrameLayout root holding a select button, a content layout, a
 * loader container, a category header and two lists. bind resolves six children by id in a fixed
 * order and turns the header view into an ItemHeaderBinding. It then either returns a binding
 * holding all of them or throws with the resource name of the first id it did not find. inflate
 * only adds the optional attach step in front of bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewLoadingSupport;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class TariffsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextAccentButton bSelect;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout flLoaderContainer;

  /**
   * A nested binding built by ItemHeaderBinding.bind from the view found under
   * R.id.item_category_header, not that view itself.
   */
  @NonNull
  public final ItemHeaderBinding itemCategoryHeader;

  /**
   * Unlike rvTariffs, which is a plain RecyclerView, this is a RecyclerViewLoadingSupport; the
   * cast in bind depends on the layout using that subclass under this id.
   */
  @NonNull
  public final RecyclerViewLoadingSupport rvCategories;

  @NonNull
  public final RecyclerView rvTariffs;

  private TariffsBinding(@NonNull FrameLayout rootView, @NonNull TextAccentButton bSelect,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout flLoaderContainer,
      @NonNull ItemHeaderBinding itemCategoryHeader,
      @NonNull RecyclerViewLoadingSupport rvCategories, @NonNull RecyclerView rvTariffs) {
    this.rootView = rootView;
    this.bSelect = bSelect;
    this.contentLayout = contentLayout;
    this.flLoaderContainer = flLoaderContainer;
    this.itemCategoryHeader = itemCategoryHeader;
    this.rvCategories = rvCategories;
    this.rvTariffs = rvTariffs;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TariffsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout root becomes the binding root; parent only shapes its layout parameters unless
    // attachToParent asks for it to be added.
    View root = inflater.inflate(R.layout.fragment_tariffs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TariffsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bSelect;
      TextAccentButton bSelect = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (bSelect == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.flLoaderContainer;
      FrameLayout flLoaderContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flLoaderContainer == null) {
        break missingId;
      }

      id = R.id.item_category_header;
      View itemCategoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemCategoryHeader == null) {
        break missingId;
      }
      // The header is found as a plain View and handed to the nested bind before rvCategories and
      // rvTariffs are looked up, so a failure in the header's own lookups is raised ahead of any
      // missing list.
      ItemHeaderBinding binding_itemCategoryHeader = ItemHeaderBinding.bind(itemCategoryHeader);

      id = R.id.rvCategories;
      RecyclerViewLoadingSupport rvCategories =
          (RecyclerViewLoadingSupport) ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvTariffs;
      RecyclerView rvTariffs = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTariffs == null) {
        break missingId;
      }

      return new TariffsBinding((FrameLayout) rootView, bSelect, contentLayout, flLoaderContainer,
          binding_itemCategoryHeader, rvCategories, rvTariffs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
