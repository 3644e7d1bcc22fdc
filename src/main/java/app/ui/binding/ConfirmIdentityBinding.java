/*
 * Holds typed references to the views of the activity_confirm_identity layout, rooted in a
 * ConstraintLayout. inflate expands the layout and passes the root to bind. bind looks up each
 * child by ID in the order of the fields and builds the binding only when all of them are found.
 * Otherwise it throws a NullPointerException naming the first ID that could not be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import androidx.viewbinding.ViewBindings;

public final class ConfirmIdentityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton bAddBankCard;

  @NonNull
  public final MaterialButton bAddCpf;

  @NonNull
  public final AppCompatImageView ivTopImage;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final NestedScrollView vScroll;

  @NonNull
  public final Toolbar vToolbar;

  @NonNull
  public final View vToolbarShadow;

  /**
   * Private, so instances exist only through bind, which calls this after all eight lookups have
   * succeeded.
   */
  private ConfirmIdentityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton bAddBankCard, @NonNull MaterialButton bAddCpf,
      @NonNull AppCompatImageView ivTopImage, @NonNull MaterialTextView tvDescription,
      @NonNull MaterialTextView tvTitle, @NonNull NestedScrollView vScroll,
      @NonNull Toolbar vToolbar, @NonNull View vToolbarShadow) {
    this.rootView = rootView;
    this.bAddBankCard = bAddBankCard;
    this.bAddCpf = bAddCpf;
    this.ivTopImage = ivTopImage;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.vScroll = vScroll;
    this.vToolbar = vToolbar;
    this.vToolbarShadow = vToolbarShadow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ConfirmIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given. The parent only shapes the root's layout
    // params, and any attaching is done below with addView.
    View root = inflater.inflate(R.layout.activity_confirm_identity, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so attachToParent set to true requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmIdentityBinding bind(@NonNull View rootView) {
    // id is updated before each lookup and left unchanged on a break, so the code after the block
    // can name the missing view. For example, if bAddBankCard and bAddCpf are found but ivTopImage
    // is not, the exception message names R.id.ivTopImage.
    int id;
    missingId: {
      id = R.id.bAddBankCard;
      TextAccentButton bAddBankCard = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (bAddBankCard == null) {
        break missingId;
      }

      id = R.id.bAddCpf;
      MaterialButton bAddCpf = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (bAddCpf == null) {
        break missingId;
      }

      id = R.id.ivTopImage;
      AppCompatImageView ivTopImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      MaterialTextView tvDescription = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vScroll;
      NestedScrollView vScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (vScroll == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      Toolbar vToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      id = R.id.vToolbarShadow;
      // Not cast to any subclass, so whatever view type carries this ID is accepted.
      View vToolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarShadow == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException after all
      // lookups have passed.
      return new ConfirmIdentityBinding((ConstraintLayout) rootView, bAddBankCard, bAddCpf,
          ivTopImage, tvDescription, tvTitle, vScroll, vToolbar, vToolbarShadow);
    }
    // Only reached through a break; it converts the last recorded ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
