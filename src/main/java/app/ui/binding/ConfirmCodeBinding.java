/*
 * Binds the confirm_code layout. Both inflate overloads end in bind, which looks up the
 * description and otp_view children by id. bind then wraps them with the root, or throws a
 * NullPointerException that names the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.mukeshsolanki.OtpView;
import com.priravik.base.R;

/**
 * The included ride confirmation code: the code shown in an OTP view under its description.
 */
public final class ConfirmCodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final OtpView otpView;

  /** The same view as {@link #description}, under the other name its callers use. */
  @NonNull
  public final TextView codeDescription;

  private ConfirmCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description, @NonNull OtpView otpView) {
    this.rootView = rootView;
    this.description = description;
    this.otpView = otpView;
    this.codeDescription = description;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps attachment here; passing
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.confirm_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this block to the exception below, so only a complete set
    // of views reaches the constructor.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.otp_view;
      OtpView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new ConfirmCodeBinding((ConstraintLayout) rootView, description, otpView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
