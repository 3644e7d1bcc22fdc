/*
 * Gives typed access to an already inflated layout: a debug-mode image, comment and other-phone
 * inputs with their layouts, a description, a can-save marker and a progress bar. Only bind is
 * offered, so the caller must inflate the layout itself and pass its LinearLayout root. bind
 * resolves each id in a fixed order and throws on the first one that is absent, naming it by
 * resource name. Several public fields are aliases of one view object, so state set through one
 * name is seen through the other.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.feature.phones.PhoneEditText;

public final class DebugModeBinding {
  /**
   * Kept private and returned by getRoot. It is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView debugMode;

  /** The same view as {@link #debugMode}, under the name its callers use. */
  @NonNull
  public final AppCompatImageView testOrderButton;

  /** The same view as {@link #debugMode}, under the name its callers use. */
  @NonNull
  public final AppCompatImageView fillOtherPhone;

  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final PhoneEditText otherPhone;

  /** The same view as otherPhone (OptionsBinding.interPhoneBlock.phoneField). */
  @NonNull
  public final PhoneEditText phoneField;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout otherPhonePanel;

  @NonNull
  public final TextInputLayout commentInputLayout;

  @NonNull
  public final TextInputLayout otherPhoneInputLayout;

  @NonNull
  public final TextView otherPhoneDescription;

  /** Shown while the options can be saved. */
  @NonNull
  public final View canSaveView;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Takes one argument per distinct view. The alias fields are filled from these arguments rather
   * than from separate lookups, so no alias needs an id of its own.
   */
  private DebugModeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView debugMode,
      @NonNull TextInputEditText comment, @NonNull PhoneEditText otherPhone,
      @NonNull LinearLayout commentLayout, @NonNull LinearLayout otherPhonePanel,
      @NonNull TextInputLayout commentInputLayout, @NonNull TextInputLayout otherPhoneInputLayout,
      @NonNull TextView otherPhoneDescription, @NonNull View canSaveView,
      @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.debugMode = debugMode;
    // Both assignments reuse debugMode. A view keeps a single click listener, so a listener set
    // through testOrderButton replaces one set through fillOtherPhone or debugMode.
    this.testOrderButton = debugMode;
    this.fillOtherPhone = debugMode;
    this.comment = comment;
    this.otherPhone = otherPhone;
    // phoneField and otherPhone share one PhoneEditText, so text written through either name is
    // read back through both.
    this.phoneField = otherPhone;
    this.commentLayout = commentLayout;
    this.otherPhonePanel = otherPhonePanel;
    this.commentInputLayout = commentInputLayout;
    this.otherPhoneInputLayout = otherPhoneInputLayout;
    this.otherPhoneDescription = otherPhoneDescription;
    this.canSaveView = canSaveView;
    this.progressView = progressView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugModeBinding bind(@NonNull View rootView) {
    // Leaving the labeled block reports the first required view that was not found.
    int id;
    missingId: {
      // Lookups run in this order. When several ids are absent, the exception names the earliest
      // one, starting with debug_mode.
      id = R.id.debug_mode;
      AppCompatImageView debugMode = ViewBindings.findChildViewById(rootView, id);
      if (debugMode == null) {
        break missingId;
      }

      id = R.id.etComment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.etOtherPhone;
      PhoneEditText otherPhone = ViewBindings.findChildViewById(rootView, id);
      if (otherPhone == null) {
        break missingId;
      }

      id = R.id.llCommentLayout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.llOtherPhonePanel;
      LinearLayout otherPhonePanel = ViewBindings.findChildViewById(rootView, id);
      if (otherPhonePanel == null) {
        break missingId;
      }

      id = R.id.tilComment;
      TextInputLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.tilOtherPhone;
      TextInputLayout otherPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.tvOtherPhoneDescription;
      TextView otherPhoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneDescription == null) {
        break missingId;
      }

      id = R.id.vCanSave;
      // Looked up as a plain View, so a view of any type under vCanSave is accepted.
      View canSaveView = ViewBindings.findChildViewById(rootView, id);
      if (canSaveView == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      // pbProgress is resolved last, so a missing progress bar is reported only when every other
      // id was found.
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every field is non-null.
      return new DebugModeBinding((LinearLayout) rootView, debugMode, comment, otherPhone,
          commentLayout, otherPhonePanel, commentInputLayout, otherPhoneInputLayout,
          otherPhoneDescription, canSaveView, progressView);
    }
    // id still holds the id that failed, and getResourceName gives the package:type/entry form.
    // For example, a missing etComment yields a message ending in id/etComment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
