/*
 * Wraps a view tree built from the activity_extra_options layout and holds typed references to its
 * price button, option list, scroll container and two nested bindings for the footer and toolbar.
 * Callers either use an inflate method, which builds the tree and hands it to bind, or call bind
 * directly on a tree they already have. bind looks up each required child by id and returns a
 * filled binding or throws. Every field is final and is set once in the private constructor, which
 * runs only after all lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriceTextAccentButton;

public final class ActivityExtraOptionsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PriceTextAccentButton bPrice;

  @NonNull
  public final RecyclerView extraOptionList;

  @NonNull
  public final DebugModeBinding optionsFooter;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityExtraOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull PriceTextAccentButton bPrice, @NonNull RecyclerView extraOptionList,
      @NonNull DebugModeBinding optionsFooter, @NonNull NestedScrollView scrollContent,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bPrice = bPrice;
    this.extraOptionList = extraOptionList;
    this.optionsFooter = optionsFooter;
    this.scrollContent = scrollContent;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Returns the same FrameLayout as getRootView.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtraOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root's layout params from the XML have no parent
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtraOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout params, then attaches through
    // addView only when asked; parent must be non-null when attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_extra_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtraOptionsBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view that is missing.
    int id;
    // Lookups run bPrice, extra_option_list, options_footer, scroll_content, toolbar; if both
    // scroll_content and toolbar are absent, the message names scroll_content because it is
    // checked first.
    missingId: {
      id = R.id.bPrice;
      PriceTextAccentButton bPrice = ViewBindings.findChildViewById(rootView, id);
      if (bPrice == null) {
        break missingId;
      }

      id = R.id.extra_option_list;
      RecyclerView extraOptionList = ViewBindings.findChildViewById(rootView, id);
      if (extraOptionList == null) {
        break missingId;
      }

      id = R.id.options_footer;
      View optionsFooter = ViewBindings.findChildViewById(rootView, id);
      if (optionsFooter == null) {
        break missingId;
      }
      // The footer is wrapped in its own binding only after the null check, so
      // DebugModeBinding.bind never receives null.
      DebugModeBinding binding_optionsFooter = DebugModeBinding.bind(optionsFooter);

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast expects a FrameLayout root; any other root type throws ClassCastException here,
      // after every child was found.
      return new ActivityExtraOptionsBinding((FrameLayout) rootView, bPrice, extraOptionList,
          binding_optionsFooter, scrollContent, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
