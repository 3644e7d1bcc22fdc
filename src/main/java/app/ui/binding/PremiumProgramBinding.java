/*
 * Gives typed access to the fragment_premium_program layout: toolbar and app bar, a bonuses list,
 * a code field with its activate button and progress bar, a promo panel with a share button, and
 * the included loader wrapped in LoaderBinding. inflate produces the tree and passes its root to
 * bind, which finds each view in a fixed order and throws on the first absent one. Several fields
 * alias one object: rootView, clRoot and coordinator all hold the root CoordinatorLayout, and
 * loadingOverlay and loader hold the same LoaderBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class PremiumProgramBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /** The root view, under the name its callers use. */
  @NonNull
  public final CoordinatorLayout clRoot;

  @NonNull
  public final CustomProgressBar activatingProgress;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView bonusesList;

  /**
   * Passed in apart from rootView, yet bind supplies the same cast root for both, so it matches
   * clRoot and getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextAccentButton activateButton;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final LoaderBinding loadingOverlay;

  /** The same view as {@link #loadingOverlay}, under the name its callers use. */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView promoCodeText;

  @NonNull
  public final NestedScrollView promoContent;

  @NonNull
  public final TextView promoInfoText;

  @NonNull
  public final TextView promoLabelText;

  @NonNull
  public final LinearLayout promoPanel;

  @NonNull
  public final TextAccentButton shareButton;

  @NonNull
  public final LinearLayout promoContentLayout;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so any view class under toolbar_shadow satisfies bind.
   */
  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final TextView authTitleText;

  private PremiumProgramBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomProgressBar activatingProgress, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView bonusesList, @NonNull CoordinatorLayout coordinator,
      @NonNull TextAccentButton activateButton, @NonNull TextInputEditText etCode,
      @NonNull LoaderBinding loadingOverlay, @NonNull TextView promoCodeText,
      @NonNull NestedScrollView promoContent, @NonNull TextView promoInfoText,
      @NonNull TextView promoLabelText, @NonNull LinearLayout promoPanel,
      @NonNull TextAccentButton shareButton, @NonNull LinearLayout promoContentLayout,
      @NonNull TextInputLayout codeLayout, @NonNull Toolbar toolbar, @NonNull View toolbarShadow,
      @NonNull TextView authTitleText) {
    this.rootView = rootView;
    // Assigned from rootView, not from its own argument, so clRoot can never differ from
    // getRoot().
    this.clRoot = rootView;
    this.activatingProgress = activatingProgress;
    this.appBar = appBar;
    this.bonusesList = bonusesList;
    this.coordinator = coordinator;
    this.activateButton = activateButton;
    this.etCode = etCode;
    this.loadingOverlay = loadingOverlay;
    // Copies the same reference, and the constructor has no separate parameter for it, so loader
    // and loadingOverlay cannot diverge.
    this.loader = loadingOverlay;
    this.promoCodeText = promoCodeText;
    this.promoContent = promoContent;
    this.promoInfoText = promoInfoText;
    this.promoLabelText = promoLabelText;
    this.promoPanel = promoPanel;
    this.shareButton = shareButton;
    this.promoContentLayout = promoContentLayout;
    this.codeLayout = codeLayout;
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
    this.authTitleText = authTitleText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_premium_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activating_progress;
      CustomProgressBar activatingProgress = ViewBindings.findChildViewById(rootView, id);
      if (activatingProgress == null) {
        break missingId;
      }

      id = R.id.appbar;
      // Here R.id.appbar is looked up directly as an AppBarLayout, with no nested binding wrapped
      // around it.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bonuses_list;
      RecyclerView bonusesList = ViewBindings.findChildViewById(rootView, id);
      if (bonusesList == null) {
        break missingId;
      }

      // Cast before code_activate is searched, so a root of another type fails with
      // ClassCastException even if later views are missing.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.code_activate;
      TextAccentButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.etCode;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // This one wrapper feeds both loadingOverlay and loader through the constructor.
      LoaderBinding binding_loadingOverlay = LoaderBinding.bind(loader);

      id = R.id.mypromo_code;
      TextView promoCodeText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeText == null) {
        break missingId;
      }

      id = R.id.mypromo_content;
      NestedScrollView promoContent = ViewBindings.findChildViewById(rootView, id);
      if (promoContent == null) {
        break missingId;
      }

      id = R.id.mypromo_info;
      TextView promoInfoText = ViewBindings.findChildViewById(rootView, id);
      if (promoInfoText == null) {
        break missingId;
      }

      id = R.id.mypromo_label;
      TextView promoLabelText = ViewBindings.findChildViewById(rootView, id);
      if (promoLabelText == null) {
        break missingId;
      }

      id = R.id.mypromo_panel;
      LinearLayout promoPanel = ViewBindings.findChildViewById(rootView, id);
      if (promoPanel == null) {
        break missingId;
      }

      id = R.id.mypromo_share;
      TextAccentButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.promo_content;
      LinearLayout promoContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoContentLayout == null) {
        break missingId;
      }

      id = R.id.tilCode;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.tvAuthTitle;
      TextView authTitleText = ViewBindings.findChildViewById(rootView, id);
      if (authTitleText == null) {
        break missingId;
      }

      // The root is passed once as rootView. The constructor derives clRoot from it and loader
      // from binding_loadingOverlay, while coordinator arrives as its own argument.
      return new PremiumProgramBinding((CoordinatorLayout) rootView, activatingProgress, appBar,
          bonusesList, coordinator, activateButton, etCode, binding_loadingOverlay,
          promoCodeText, promoContent, promoInfoText, promoLabelText, promoPanel, shareButton,
          promoContentLayout, codeLayout, toolbar, toolbarShadow, authTitleText);
    }
    // With both mypromo_share and tool_bar absent, id here is R.id.mypromo_share, the earlier of
    // the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full name from getResourceName, which holds the package and resource
    // type as well as the entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
