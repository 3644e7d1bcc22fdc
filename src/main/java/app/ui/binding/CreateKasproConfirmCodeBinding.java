/*
 * Holds typed references to the views of the fragment_create_kaspro_confirm_code layout: the
 * OtpView, two buttons, a progress bar, three text views, a scroll view, an inner ConstraintLayout
 * and an included loader. inflate inflates the layout and hands its root to bind, or callers call
 * bind on a root they already have. bind looks up each required view under that root in a fixed
 * order, then either returns an instance with every field set or throws at the first view it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mukeshsolanki.OtpView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class CreateKasproConfirmCodeBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout, and the object getRoot returns. It is a
   * different view from rootContainer, which is a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton checkCodeButton;

  @NonNull
  public final MaterialButton resendButton;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final LoaderBinding loaderLayout;

  @NonNull
  public final CustomProgressBar checkCodeLoader;

  @NonNull
  public final OtpView codeView;

  @NonNull
  public final AppCompatTextView codeHintText;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatTextView resendTimerText;

  @NonNull
  public final ScrollView scrollView;

  private CreateKasproConfirmCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton checkCodeButton, @NonNull MaterialButton resendButton,
      @NonNull ConstraintLayout rootContainer, @NonNull LoaderBinding loaderLayout,
      @NonNull CustomProgressBar checkCodeLoader, @NonNull OtpView codeView,
      @NonNull AppCompatTextView codeHintText, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatTextView resendTimerText, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.checkCodeButton = checkCodeButton;
    this.resendButton = resendButton;
    this.rootContainer = rootContainer;
    this.loaderLayout = loaderLayout;
    this.checkCodeLoader = checkCodeLoader;
    this.codeView = codeView;
    this.codeHintText = codeHintText;
    this.infoText = infoText;
    this.resendTimerText = resendTimerText;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateKasproConfirmCodeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false still gives the root layout params from
    // parent. It also returns the layout's own root instead of parent, which bind needs.
    // Attaching, when asked, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_create_kaspro_confirm_code, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateKasproConfirmCodeBinding bind(@NonNull View rootView) {
    // When a lookup fails, id still holds the id of the missing view.
    int id;
    // Each lookup breaks out of this block on null, so the code after the block runs only when a
    // view is missing; a full pass returns from inside the block. Because the lookups run in the
    // order below, if both bResend and vScroll are missing, the message names bResend.
    missingId: {
      id = R.id.bCheckCode;
      TextAccentButton checkCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (checkCodeButton == null) {
        break missingId;
      }

      id = R.id.bResend;
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.clRootContainer;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      // The included loader is found as a plain View and then wrapped by LoaderBinding.bind, which
      // resolves the views inside it.
      View loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);

      id = R.id.pbCheckCodeLoader;
      CustomProgressBar checkCodeLoader = ViewBindings.findChildViewById(rootView, id);
      if (checkCodeLoader == null) {
        break missingId;
      }

      id = R.id.pvCode;
      OtpView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.tvCodeHint;
      AppCompatTextView codeHintText = ViewBindings.findChildViewById(rootView, id);
      if (codeHintText == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tvResendCodeTimer;
      AppCompatTextView resendTimerText = ViewBindings.findChildViewById(rootView, id);
      if (resendTimerText == null) {
        break missingId;
      }

      id = R.id.vScroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here even when every child was found.
      return new CreateKasproConfirmCodeBinding((ConstraintLayout) rootView, checkCodeButton,
          resendButton, rootContainer, binding_loaderLayout, checkCodeLoader, codeView,
          codeHintText, infoText, resendTimerText, scrollView);
    }
    // Turns the failed id into its resource name in package:type/entry form, so the exception text
    // names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
