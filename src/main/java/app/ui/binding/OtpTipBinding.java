/*
 * Binds a small layout holding a code input and a tip text under a ConstraintLayout root. Only
 * bind is offered, so the caller supplies the inflated view. Both children are required, and the
 * first one missing throws with its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mukeshsolanki.OtpView;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class OtpTipBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final OtpView codeView;

  @NonNull
  public final TextView tipView;

  private OtpTipBinding(@NonNull ConstraintLayout root, @NonNull OtpView codeView,
      @NonNull TextView tipView) {
    this.root = root;
    this.codeView = codeView;
    this.tipView = tipView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OtpTipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.pvCode;
      // R.id.pvCode is also used by the login-code layout. The lookup is confined to rootView's
      // subtree, so only this layout's input is found.
      OtpView codeView = (OtpView) ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tipView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any other type fails with
      // ClassCastException.
      return new OtpTipBinding((ConstraintLayout) rootView, codeView, tipView);
    }
    // id is R.id.pvCode or R.id.tvTip, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
