/*
 * Holds typed references to the views of the activity_confirm_driver layout, so callers can reach
 * them without looking them up again. Either inflate overload expands that layout and hands its
 * root to bind. bind finds each required child by ID and wraps the confirm_code child in its own
 * ConfirmCodeBinding. It calls the private constructor only after every lookup has succeeded. Each
 * instance keeps the root and the found views in final fields, so one binding stays tied to one
 * view tree for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import androidx.viewbinding.ViewBindings;

public final class ConfirmDriverBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton bConfirm;

  @NonNull
  public final CoordinatorLayout clSnackbarBorder;

  /**
   * A nested binding rather than a view: the views of the confirm_code child are reached through
   * this object.
   */
  @NonNull
  public final ConfirmCodeBinding confirmCode;

  @NonNull
  public final FrameLayout flLogoPhoto;

  @NonNull
  public final Barrier footerBottomBarrier;

  @NonNull
  public final Group forfeitWarning;

  @NonNull
  public final Barrier forfeitWarningBarrier;

  @NonNull
  public final MaterialCardView forfeitWarningBubble;

  @NonNull
  public final AppCompatImageView forfeitWarningMascot;

  @NonNull
  public final MaterialTextView forfeitWarningText;

  @NonNull
  public final ShapeableImageView ivDriverPhoto;

  @NonNull
  public final LogoImageVIew ivLogotype;

  @NonNull
  public final CustomProgressBar loading;

  @NonNull
  public final TextView tvAdditionalInfo;

  @NonNull
  public final TextView tvDriverInfo;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only once all fifteen
   * children have been found.
   */
  private ConfirmDriverBinding(@NonNull ConstraintLayout rootView, @NonNull TextAccentButton bConfirm,
      @NonNull CoordinatorLayout clSnackbarBorder, @NonNull ConfirmCodeBinding confirmCode,
      @NonNull FrameLayout flLogoPhoto, @NonNull Barrier footerBottomBarrier,
      @NonNull Group group, @NonNull Barrier forfeitWarningBarrier,
      @NonNull MaterialCardView forfeitWarningBubble, @NonNull AppCompatImageView forfeitWarningMascot,
      @NonNull MaterialTextView forfeitWarningText, @NonNull ShapeableImageView ivDriverPhoto,
      @NonNull LogoImageVIew ivLogotype, @NonNull CustomProgressBar loading,
      @NonNull TextView tvAdditionalInfo, @NonNull TextView tvDriverInfo) {
    this.rootView = rootView;
    this.bConfirm = bConfirm;
    this.clSnackbarBorder = clSnackbarBorder;
    this.confirmCode = confirmCode;
    this.flLogoPhoto = flLogoPhoto;
    this.footerBottomBarrier = footerBottomBarrier;
    // The constructor parameter is named group but is stored under forfeitWarning.
    this.forfeitWarning = group;
    this.forfeitWarningBarrier = forfeitWarningBarrier;
    this.forfeitWarningBubble = forfeitWarningBubble;
    this.forfeitWarningMascot = forfeitWarningMascot;
    this.forfeitWarningText = forfeitWarningText;
    this.ivDriverPhoto = ivDriverPhoto;
    this.ivLogotype = ivLogotype;
    this.loading = loading;
    this.tvAdditionalInfo = tvAdditionalInfo;
    this.tvDriverInfo = tvDriverInfo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ConfirmDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root gets no layout params from a parent and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying the parent lets the parent shape the root's layout
    // params. Attaching happens separately below, so the view returned and bound is always the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_confirm_driver, parent, false);
    if (attachToParent) {
      // parent is used here without a null check, so a caller passing true must also pass a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDriverBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up. A failed lookup breaks out of the labeled
    // block with id still naming that view. For example, if bConfirm is found but clSnackbarBorder
    // is not, id equals R.id.clSnackbarBorder when the block exits, and the exception names that
    // view.
    int id;
    missingId: {
      id = R.id.bConfirm;
      TextAccentButton bConfirm = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (bConfirm == null) {
        break missingId;
      }

      id = R.id.clSnackbarBorder;
      CoordinatorLayout clSnackbarBorder = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSnackbarBorder == null) {
        break missingId;
      }

      id = R.id.confirm_code;
      // Fetched as a plain View because it is not stored directly; only the binding built from it
      // is kept.
      View confirmCode = ViewBindings.findChildViewById(rootView, id);
      if (confirmCode == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups run, so this call happens
      // even when a later child turns out to be missing.
      ConfirmCodeBinding binding_confirmCode = ConfirmCodeBinding.bind(confirmCode);

      id = R.id.flLogoPhoto;
      FrameLayout flLogoPhoto = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flLogoPhoto == null) {
        break missingId;
      }

      id = R.id.footer_bottomBarrier;
      Barrier footerBottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (footerBottomBarrier == null) {
        break missingId;
      }

      id = R.id.forfeit_warning;
      Group forfeitWarning = (Group) ViewBindings.findChildViewById(rootView, id);
      if (forfeitWarning == null) {
        break missingId;
      }

      id = R.id.forfeit_warning_barrier;
      Barrier forfeitWarningBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (forfeitWarningBarrier == null) {
        break missingId;
      }

      id = R.id.forfeit_warning_bubble;
      MaterialCardView forfeitWarningBubble = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (forfeitWarningBubble == null) {
        break missingId;
      }

      id = R.id.forfeit_warning_mascot;
      AppCompatImageView forfeitWarningMascot = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forfeitWarningMascot == null) {
        break missingId;
      }

      id = R.id.forfeit_warning_text;
      MaterialTextView forfeitWarningText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (forfeitWarningText == null) {
        break missingId;
      }

      id = R.id.ivDriverPhoto;
      ShapeableImageView ivDriverPhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDriverPhoto == null) {
        break missingId;
      }

      id = R.id.ivLogotype;
      LogoImageVIew ivLogotype = (LogoImageVIew) ViewBindings.findChildViewById(rootView, id);
      if (ivLogotype == null) {
        break missingId;
      }

      id = R.id.loading;
      CustomProgressBar loading = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvAdditionalInfo;
      TextView tvAdditionalInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.tvDriverInfo;
      TextView tvDriverInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDriverInfo == null) {
        break missingId;
      }

      // This point is reached only after every lookup has found its view. If rootView is not a
      // ConstraintLayout, the cast throws ClassCastException here.
      return new ConfirmDriverBinding((ConstraintLayout) rootView, bConfirm, clSnackbarBorder,
          binding_confirmCode, flLogoPhoto, footerBottomBarrier, forfeitWarning,
          forfeitWarningBarrier, forfeitWarningBubble, forfeitWarningMascot, forfeitWarningText,
          ivDriverPhoto, ivLogotype, loading, tvAdditionalInfo, tvDriverInfo);
    }
    // Reached only through a break. getResourceName turns the recorded numeric ID into its
    // resource name so the message says which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
