/*
 * Binds the activity_additional_options layout: a FrameLayout root holding a price button, an
 * options container, a scroll view and two included layouts, each wrapped in its own binding
 * class. inflate delegates to bind, which looks the ids up in a fixed order inside one labeled
 * block. The first missing id breaks out of the block and becomes a NullPointerException carrying
 * its resource name. getRoot and getRootView return the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriceTextAccentButton;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for {@code R.layout.activity_additional_options}. */
public final class AdditionalOptionsBinding {

  private AdditionalOptionsBinding(
      @NonNull FrameLayout rootView,
      @NonNull PriceTextAccentButton priceButton,
      @NonNull LinearLayout extraOptionsContainer,
      @NonNull DebugModeBinding optionsFooter,
      @NonNull NestedScrollView scrollContent,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.priceButton = priceButton;
    this.extraOptionsContainer = extraOptionsContainer;
    this.optionsFooter = optionsFooter;
    this.scrollContent = scrollContent;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalOptionsBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach the view; addView does, so attachToParent true needs a non-null
    // parent.
    View view = inflater.inflate(R.layout.activity_additional_options, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AdditionalOptionsBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    missingId:
    {
      id = R.id.bPrice;
      PriceTextAccentButton priceButton = (PriceTextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.extra_options_container;
      LinearLayout extraOptionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (extraOptionsContainer == null) {
        break missingId;
      }

      id = R.id.options_footer;
      View optionsFooter = ViewBindings.findChildViewById(rootView, id);
      if (optionsFooter == null) {
        break missingId;
      }
      // The footer is wrapped by DebugModeBinding.bind as soon as it is found, before
      // scroll_content and toolbar are checked.
      DebugModeBinding optionsFooterBinding = DebugModeBinding.bind(optionsFooter);

      id = R.id.scroll_content;
      NestedScrollView scrollContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is exposed only through its ToolbarBinding, not as a raw View.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new AdditionalOptionsBinding(
          (FrameLayout) rootView,
          priceButton,
          extraOptionsContainer,
          optionsFooterBinding,
          scrollContent,
          toolbarBinding);
    }
    // Reached only through a break. For example, if extra_options_container is absent, id still
    // equals R.id.extra_options_container, and the message ends with that id's package-qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull private final FrameLayout rootView;

  @NonNull public final PriceTextAccentButton priceButton;

  @NonNull public final LinearLayout extraOptionsContainer;

  @NonNull public final DebugModeBinding optionsFooter;

  @NonNull public final NestedScrollView scrollContent;

  @NonNull public final ToolbarBinding toolbar;
}
