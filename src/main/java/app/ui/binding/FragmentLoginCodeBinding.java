/*
 * Binds the login-code fragment layout, whose root is itself a scroll view. It covers the code
 * input, its error text, an info text, a resend button with its timer, a "cannot log in" button, a
 * barrier and a guideline. Only the three-argument inflate exists here. It inflates without
 * attaching, attaches by hand if asked, then hands the root to bind. bind resolves children by id
 * in order and throws on the first one absent; the scroll view is taken from the root by cast, not
 * by lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.mukeshsolanki.OtpView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentLoginCodeBinding {
  /**
   * Same object as scrollView, since bind passes rootView for both.
   */
  @NonNull
  private final ScrollView root;

  /**
   * Filled from R.id.bCanNotLogin.
   */
  @NonNull
  public final MaterialButton canNotLoginButton;

  @NonNull
  public final TextAccentButton resendButton;

  /**
   * Filled from R.id.bSnackBorder, whose name differs from this field's.
   */
  @NonNull
  public final Barrier snackBarBarrier;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final OtpView codeView;

  /**
   * Looked up by R.id.rootLayout below the scroll view, so despite its name it is not the
   * binding's root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView codeError;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final AppCompatTextView resendTimer;

  private FragmentLoginCodeBinding(@NonNull ScrollView root,
      @NonNull MaterialButton canNotLoginButton, @NonNull TextAccentButton resendButton,
      @NonNull Barrier snackBarBarrier, @NonNull Guideline bottomGuideline,
      @NonNull OtpView codeView, @NonNull ConstraintLayout rootLayout,
      @NonNull ScrollView scrollView, @NonNull AppCompatTextView codeError,
      @NonNull AppCompatTextView info, @NonNull AppCompatTextView resendTimer) {
    this.root = root;
    this.canNotLoginButton = canNotLoginButton;
    this.resendButton = resendButton;
    this.snackBarBarrier = snackBarBarrier;
    this.bottomGuideline = bottomGuideline;
    this.codeView = codeView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.codeError = codeError;
    this.info = info;
    this.resendTimer = resendTimer;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's ScrollView rather than the parent, which bind casts.
    View root = inflater.inflate(R.layout.fragment_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // A failed lookup breaks out of this block with id left at that lookup's resource.
    missingId: {
      id = R.id.bCanNotLogin;
      MaterialButton canNotLoginButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (canNotLoginButton == null) {
        break missingId;
      }

      id = R.id.bResend;
      TextAccentButton resendButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.bSnackBorder;
      Barrier snackBarBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (snackBarBarrier == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.pvCode;
      // OtpView comes from an external library; a view with this id but another class fails in the
      // cast, not the null check.
      OtpView codeView = (OtpView) ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // findChildViewById never checks rootView itself, so the root scroll view is taken by cast
      // with no id check. A non-ScrollView root fails here with ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tvCodeError;
      AppCompatTextView codeError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (codeError == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView info = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tvResendTimer;
      AppCompatTextView resendTimer = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (resendTimer == null) {
        break missingId;
      }

      return new FragmentLoginCodeBinding((ScrollView) rootView, canNotLoginButton, resendButton,
          snackBarBarrier, bottomGuideline, codeView, rootLayout, scrollView, codeError, info,
          resendTimer);
    }
    // Example: if every view up to rootLayout is found but tvCodeError is not, id holds
    // R.id.tvCodeError and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
