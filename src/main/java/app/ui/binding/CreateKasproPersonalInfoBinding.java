/*
 * Holds typed references to the views of the fragment_create_kaspro_personal_info layout, so
 * callers reach them without repeated lookups. inflate builds the view tree and hands its root to
 * bind. bind looks up each child by id in a fixed order, wraps the included loader subtree in a
 * LoaderBinding, and passes the results to the private constructor. The instance never changes
 * once built, and getRoot returns the ConstraintLayout that bind received. A binding exists only
 * if every required view was found; otherwise bind throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class CreateKasproPersonalInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton nextButton;

  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText surnameInput;

  @NonNull
  public final LinearLayout noSurnameLayout;

  @NonNull
  public final LinearLayout privatePolicyLayout;

  /**
   * Not a view but a nested binding over the subtree found under R.id.loader; its own fields reach
   * the views inside that subtree.
   */
  @NonNull
  public final LoaderBinding loadingOverlay;

  @NonNull
  public final CustomProgressBar nextLoader;

  @NonNull
  public final SwitchCompat noSurnameSwitch;

  @NonNull
  public final SwitchCompat privatePolicySwitch;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout surnameLayout;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final TextView noSurnameText;

  @NonNull
  public final AppCompatTextView phoneInfoText;

  @NonNull
  public final TextView privatePolicyText;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private, so instances come only from bind, which checks each argument for null first; that is
   * what lets every public field keep its non-null annotation.
   */
  private CreateKasproPersonalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton nextButton, @NonNull ConstraintLayout scrollContainer,
      @NonNull TextInputEditText nameInput, @NonNull TextInputEditText phoneInput,
      @NonNull TextInputEditText surnameInput, @NonNull LinearLayout noSurnameLayout,
      @NonNull LinearLayout privatePolicyLayout, @NonNull LoaderBinding loadingOverlay,
      @NonNull CustomProgressBar nextLoader, @NonNull SwitchCompat noSurnameSwitch,
      @NonNull SwitchCompat privatePolicySwitch, @NonNull TextInputLayout nameLayout,
      @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout surnameLayout,
      @NonNull AppCompatTextView infoText, @NonNull TextView noSurnameText,
      @NonNull AppCompatTextView phoneInfoText, @NonNull TextView privatePolicyText,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.scrollContainer = scrollContainer;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.surnameInput = surnameInput;
    this.noSurnameLayout = noSurnameLayout;
    this.privatePolicyLayout = privatePolicyLayout;
    this.loadingOverlay = loadingOverlay;
    this.nextLoader = nextLoader;
    this.noSurnameSwitch = noSurnameSwitch;
    this.privatePolicySwitch = privatePolicySwitch;
    this.nameLayout = nameLayout;
    this.phoneLayout = phoneLayout;
    this.surnameLayout = surnameLayout;
    this.infoText = infoText;
    this.noSurnameText = noSurnameText;
    this.phoneInfoText = phoneInfoText;
    this.privatePolicyText = privatePolicyText;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received as its argument, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static CreateKasproPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the inflater build layout params suited to parent
    // without adding the view, so the result is the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_create_kaspro_personal_info, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the value handed to bind the layout root in both cases,
      // and addView applies the layout params made during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateKasproPersonalInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, and the order is fixed, so when several views are absent
    // only the first in this sequence is reported; with both etName and etPhone missing, the
    // message names etName.
    missingId: {
      id = R.id.bNext;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches; the target type is inferred from the variable, so a view of another class
      // under this id fails with ClassCastException, not null.
      TextAccentButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.clScrollContainer;
      ConstraintLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputEditText surnameInput = ViewBindings.findChildViewById(rootView, id);
      if (surnameInput == null) {
        break missingId;
      }

      id = R.id.llNoSurname;
      LinearLayout noSurnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSurnameLayout == null) {
        break missingId;
      }

      id = R.id.llPrivatePolicy;
      LinearLayout privatePolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privatePolicyLayout == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Built only after the null check, so LoaderBinding.bind always gets a real view; the
      // wrapper, not the raw view, is what loadingOverlay holds.
      LoaderBinding binding_loadingOverlay = LoaderBinding.bind(loader);

      id = R.id.pbNextLoader;
      CustomProgressBar nextLoader = ViewBindings.findChildViewById(rootView, id);
      if (nextLoader == null) {
        break missingId;
      }

      id = R.id.scNoSurname;
      SwitchCompat noSurnameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (noSurnameSwitch == null) {
        break missingId;
      }

      id = R.id.scPrivatePolicy;
      SwitchCompat privatePolicySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privatePolicySwitch == null) {
        break missingId;
      }

      id = R.id.tilName;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.tilPhone;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.tilSurname;
      TextInputLayout surnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (surnameLayout == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tvNoSurname;
      TextView noSurnameText = ViewBindings.findChildViewById(rootView, id);
      if (noSurnameText == null) {
        break missingId;
      }

      id = R.id.tvPhoneInfo;
      AppCompatTextView phoneInfoText = ViewBindings.findChildViewById(rootView, id);
      if (phoneInfoText == null) {
        break missingId;
      }

      id = R.id.tvPrivatePolicy;
      TextView privatePolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privatePolicyText == null) {
        break missingId;
      }

      id = R.id.vScroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Several arguments share a type, such as the
      // three TextInputEditText inputs or the two SwitchCompat switches, so a swap in this list
      // would still compile and bind the wrong view to a field.
      return new CreateKasproPersonalInfoBinding((ConstraintLayout) rootView, nextButton,
          scrollContainer, nameInput, phoneInput, surnameInput, noSurnameLayout, privatePolicyLayout,
          binding_loadingOverlay, nextLoader, noSurnameSwitch, privatePolicySwitch, nameLayout,
          phoneLayout, surnameLayout, infoText, noSurnameText, phoneInfoText, privatePolicyText,
          scrollView);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the layout
    // id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so a caller catching only other exception types will
    // not intercept a layout that lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
