/*
 * Binds the order service layout: a FrameLayout root containing three nested layouts, a progress
 * bar and a toolbar shadow. For each nested child, bind finds its view by id and then at once
 * calls that layout's own bind. The holder therefore exposes nested bindings for the footer panel,
 * main content and toolbar rather than raw views. The nested binds run in lookup order, so the
 * footer panel's binding is built before mainContent is even looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;

public final class OrderServiceBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OrderCardBinding footerPanel;

  @NonNull
  public final OptionsBinding mainContent;

  @NonNull
  public final CustomProgressBar pbInitLoader;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final View vToolbarShadow;

  private OrderServiceBinding(@NonNull FrameLayout rootView, @NonNull OrderCardBinding footerPanel,
      @NonNull OptionsBinding mainContent, @NonNull CustomProgressBar pbInitLoader,
      @NonNull ToolbarBinding toolbar, @NonNull View vToolbarShadow) {
    this.rootView = rootView;
    this.footerPanel = footerPanel;
    this.mainContent = mainContent;
    this.pbInitLoader = pbInitLoader;
    this.toolbar = toolbar;
    this.vToolbarShadow = vToolbarShadow;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This receives the inflated root, not the parent, because inflate was called with attach set
    // to false.
    return bind(root);
  }

  @NonNull
  public static OrderServiceBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's id.
    int id;
    missingId: {
      id = R.id.footerPanel;
      View footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }
      // This call runs before any later lookup. If OrderCardBinding.bind throws, mainContent and
      // the rest are never checked.
      OrderCardBinding binding_footerPanel = OrderCardBinding.bind(footerPanel);

      id = R.id.mainContent;
      View mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      OptionsBinding binding_mainContent = OptionsBinding.bind(mainContent);

      id = R.id.pbInitLoader;
      // The progress bar and the shadow are kept as plain views. Only the three nested children
      // are wrapped in bindings.
      CustomProgressBar pbInitLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbInitLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.vToolbarShadow;
      View vToolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarShadow == null) {
        break missingId;
      }

      // The three nested slots take the bindings built above. The found views footerPanel,
      // mainContent and toolbar are not kept themselves.
      return new OrderServiceBinding((FrameLayout) rootView, binding_footerPanel, binding_mainContent,
          pbInitLoader, binding_toolbar, vToolbarShadow);
    }
    // Reached only through a break, so id names a child missing directly under this root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
