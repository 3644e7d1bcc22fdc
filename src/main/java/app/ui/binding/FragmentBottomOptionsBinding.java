/*
 * Gives typed references to the views of the fragment_bottom_options layout, including two nested
 * bindings for the header and footer subtrees. The inflate method inflates against the given
 * parent and hands the root to bind, which callers may also use on a tree they inflated
 * themselves. bind checks nine ids in a fixed order and builds each nested binding as soon as its
 * view is found. It then either returns a populated instance or throws naming the first missing
 * id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class FragmentBottomOptionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextAccentButton actionButton;

  @NonNull
  public final TextInputEditText deliveryInfoEdit;

  @NonNull
  public final FrameLayout headerContainer;

  /**
   * Nested binding over the view with id header; its children are reached through this object, not
   * through a raw view field.
   */
  @NonNull
  public final HeaderStripBinding header;

  @NonNull
  public final LinearLayout deliveryOptions;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final NestedScrollView optionsScroll;

  /**
   * Nested binding built by DebugModeBinding.bind over the view with id options_footer.
   */
  @NonNull
  public final DebugModeBinding footer;

  @NonNull
  public final TextInputLayout deliveryInfoLayout;

  private FragmentBottomOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextAccentButton actionButton, @NonNull TextInputEditText deliveryInfoEdit,
      @NonNull FrameLayout headerContainer, @NonNull HeaderStripBinding header,
      @NonNull LinearLayout deliveryOptions, @NonNull LinearLayout options,
      @NonNull NestedScrollView optionsScroll, @NonNull DebugModeBinding footer,
      @NonNull TextInputLayout deliveryInfoLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.deliveryInfoEdit = deliveryInfoEdit;
    this.headerContainer = headerContainer;
    this.header = header;
    this.deliveryOptions = deliveryOptions;
    this.options = options;
    this.optionsScroll = optionsScroll;
    this.footer = footer;
    this.deliveryInfoLayout = deliveryInfoLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent-less overload exists here, so callers pass the parent explicitly; it supplies layout
   * params during inflation. The root is attached by hand only when attachToParent is true, which
   * then needs the parent to be non-null.
   */
  @NonNull
  public static FragmentBottomOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomOptionsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bAction;
      TextAccentButton actionButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.etDeliveryInfo;
      TextInputEditText deliveryInfoEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoEdit == null) {
        break missingId;
      }

      id = R.id.flHeaderContainer;
      FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before the remaining lookups, so any failure inside HeaderStripBinding.bind surfaces
      // before llDeliveryOptions and later ids are checked.
      HeaderStripBinding binding_header = HeaderStripBinding.bind(header);

      id = R.id.llDeliveryOptions;
      LinearLayout deliveryOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptions == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout options = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.nsvOptions;
      NestedScrollView optionsScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (optionsScroll == null) {
        break missingId;
      }

      id = R.id.options_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Same ordering as the header: built immediately, before tilDeliveryInfo is looked up.
      DebugModeBinding binding_footer = DebugModeBinding.bind(footer);

      id = R.id.tilDeliveryInfo;
      TextInputLayout deliveryInfoLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only once every lookup has succeeded; any other root type
      // throws ClassCastException.
      return new FragmentBottomOptionsBinding((LinearLayout) rootView, actionButton,
          deliveryInfoEdit, headerContainer, binding_header, deliveryOptions, options,
          optionsScroll, binding_footer, deliveryInfoLayout);
    }
    // id names the lookup that broke out; with etDeliveryInfo absent, for instance, the message
    // reports the resource name of R.id.etDeliveryInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
