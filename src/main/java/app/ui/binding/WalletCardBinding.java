/*
 * Binds the views of a card layout whose root is a CardView: two buttons, an inner
 * ConstraintLayout, a Barrier, three images and three text views. Only bind is offered, so the
 * card is inflated elsewhere and its root is passed in. bind resolves the ten children in
 * declaration order and throws on the first absent one, giving its resource name. The constructor
 * only stores the results, and every reference is final and captured once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.PriceTextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class WalletCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton bContactSupport;

  @NonNull
  public final PriceTextAccentButton bTopUp;

  @NonNull
  public final ConstraintLayout clCardContainer;

  /**
   * A Barrier positions other views against a group of views and draws nothing itself. It still
   * needs its own id in the layout, because bind requires it like any other child.
   */
  @NonNull
  public final Barrier contentBottomBarrier;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatImageView ivWalletLocked;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvKasproLabel;

  @NonNull
  public final TextView tvWalletLocked;

  private WalletCardBinding(@NonNull CardView rootView, @NonNull MaterialButton bContactSupport,
      @NonNull PriceTextAccentButton bTopUp, @NonNull ConstraintLayout clCardContainer,
      @NonNull Barrier contentBottomBarrier, @NonNull AppCompatImageView ivInfo,
      @NonNull AppCompatImageView ivRefresh, @NonNull AppCompatImageView ivWalletLocked,
      @NonNull TextView tvBalance, @NonNull TextView tvKasproLabel,
      @NonNull TextView tvWalletLocked) {
    this.rootView = rootView;
    this.bContactSupport = bContactSupport;
    this.bTopUp = bTopUp;
    this.clCardContainer = clCardContainer;
    this.contentBottomBarrier = contentBottomBarrier;
    this.ivInfo = ivInfo;
    this.ivRefresh = ivRefresh;
    this.ivWalletLocked = ivWalletLocked;
    this.tvBalance = tvBalance;
    this.tvKasproLabel = tvKasproLabel;
    this.tvWalletLocked = tvWalletLocked;
  }

  /**
   * Returns the CardView passed to bind, which is the card's top view and not clCardContainer.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletCardBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its resource id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so the reported view is the first absent one in this list even
      // when later ones are also missing. For example, if both ivInfo and tvBalance are missing,
      // only ivInfo is named.
      id = R.id.bContactSupport;
      MaterialButton bContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (bContactSupport == null) {
        break missingId;
      }

      id = R.id.bTopUp;
      PriceTextAccentButton bTopUp = ViewBindings.findChildViewById(rootView, id);
      if (bTopUp == null) {
        break missingId;
      }

      id = R.id.clCardContainer;
      ConstraintLayout clCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCardContainer == null) {
        break missingId;
      }

      // The resource id is content_bottomBarrier while the field is contentBottomBarrier. Renaming
      // the id in the layout must be matched here, not only in the field name.
      id = R.id.content_bottomBarrier;
      Barrier contentBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomBarrier == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivWalletLocked;
      AppCompatImageView ivWalletLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivWalletLocked == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvKasproLabel;
      TextView tvKasproLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKasproLabel == null) {
        break missingId;
      }

      id = R.id.tvWalletLocked;
      TextView tvWalletLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletLocked == null) {
        break missingId;
      }

      // The lookups above never check the root's type. A root that is not a CardView therefore
      // passes all ten lookups and only fails here, with ClassCastException instead of the
      // missing-view error.
      return new WalletCardBinding((CardView) rootView, bContactSupport, bTopUp, clCardContainer,
          contentBottomBarrier, ivInfo, ivRefresh, ivWalletLocked, tvBalance, tvKasproLabel,
          tvWalletLocked);
    }
    // Only a break reaches this line, and id holds the last id assigned before it. The name is
    // resolved from the root's own resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
