/*
 * Inflates its layout, or binds one already inflated, and exposes the root ConstraintLayout plus
 * five children as final fields. Both inflate methods end in bind, which finds each child by id in
 * a fixed order and throws naming the first absent id. The loader view is wrapped in its own
 * ProgressBarBinding, so that field is a nested binding rather than a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.LogoImageVIew;

import androidx.viewbinding.ViewBindings;

public final class CreateKasproWalletBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by handing the view found under R.id.loader to ProgressBarBinding.bind, so this is a
   * binding, not a view.
   */
  @NonNull
  public final ProgressBarBinding loader;

  @NonNull
  public final LogoImageVIew logo;

  @NonNull
  public final FragmentContainerView vFragmentContainer;

  @NonNull
  public final Toolbar vToolbar;

  @NonNull
  public final View vToolbarShadow;

  private CreateKasproWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBarBinding loader, @NonNull LogoImageVIew logo,
      @NonNull FragmentContainerView vFragmentContainer, @NonNull Toolbar vToolbar,
      @NonNull View vToolbarShadow) {
    this.rootView = rootView;
    this.loader = loader;
    this.logo = logo;
    this.vFragmentContainer = vFragmentContainer;
    this.vToolbar = vToolbar;
    this.vToolbarShadow = vToolbarShadow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a root that has no parent to take layout parameters from and is never attached.
   */
  @NonNull
  public static CreateKasproWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateKasproWalletBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater uses it only to build the
    // root's layout parameters. The root is added below only on request, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_create_kaspro_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateKasproWalletBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws leaves this
      // method at once and is not turned into the missing-view error.
      ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

      id = R.id.logo;
      LogoImageVIew logo = (LogoImageVIew) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.vFragmentContainer;
      FragmentContainerView vFragmentContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (vFragmentContainer == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      Toolbar vToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      id = R.id.vToolbarShadow;
      View vToolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarShadow == null) {
        break missingId;
      }

      return new CreateKasproWalletBinding((ConstraintLayout) rootView, binding_loader, logo,
          vFragmentContainer, vToolbar, vToolbarShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
