/*
 * Binds fragment_debt_info, a ConstraintLayout root with nine required children: three text views,
 * two images, a progress bar, a spacer, a plain background View and a button container. Only the
 * three-argument inflate exists; it inflates without attaching, optionally adds the result to
 * parent, and hands it to bind. bind checks the children one at a time in a fixed order and
 * reports the first one absent. A layout missing several views therefore names only the earliest
 * of them in that order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for {@code R.layout.fragment_debt_info}. */
public final class DebtInfoBinding {

  private DebtInfoBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer,
      @NonNull MaterialTextView description,
      @NonNull View descriptionBackground,
      @NonNull MaterialTextView details,
      @NonNull AppCompatImageView mascot,
      @NonNull CustomProgressBar progress,
      @NonNull Space spacer,
      @NonNull AppCompatImageView strip,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.description = description;
    this.descriptionBackground = descriptionBackground;
    this.details = details;
    this.mascot = mascot;
    this.progress = progress;
    this.spacer = spacer;
    this.strip = strip;
    this.title = title;
  }

  @NonNull
  public static DebtInfoBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here; when attachToParent is true it must be non-null
    // because addView is called on it.
    View view = inflater.inflate(R.layout.fragment_debt_info, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DebtInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read the id that
    // failed.
    int id;
    missingId:
    {
      id = R.id.button_container;
      // Each lookup casts the found view to its field's type. A view with the right id but another
      // class fails with ClassCastException instead of the missing-view error.
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_background;
      // descriptionBackground is kept as a plain View, so no cast is made and any view type with
      // this id is accepted.
      View descriptionBackground = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBackground == null) {
        break missingId;
      }

      id = R.id.details;
      MaterialTextView details = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.mascot;
      AppCompatImageView mascot = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (mascot == null) {
        break missingId;
      }

      id = R.id.progress;
      CustomProgressBar progress = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.strip;
      AppCompatImageView strip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (strip == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found.
      return new DebtInfoBinding(
          (ConstraintLayout) rootView,
          buttonContainer,
          description,
          descriptionBackground,
          details,
          mascot,
          progress,
          spacer,
          strip,
          title);
    }
    // For example, if mascot and title are both absent, the break at mascot fires first and the
    // message names mascot's resource name, never title's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final LinearLayout buttonContainer;

  @NonNull public final MaterialTextView description;

  @NonNull public final View descriptionBackground;

  @NonNull public final MaterialTextView details;

  @NonNull public final AppCompatImageView mascot;

  @NonNull public final CustomProgressBar progress;

  @NonNull public final Space spacer;

  @NonNull public final AppCompatImageView strip;

  @NonNull public final MaterialTextView title;
}
