/*
 * Binds the rent car agreement fragment layout, whose root is a ConstraintLayout holding a title,
 * details text, two images and a rent button. inflate uses R.layout.fragment_rent_car_agreement
 * and then calls bind. bind checks details, mascot, rent_car, strip and title in that order. All
 * five are required: the first one not found stops the lookups and is named in a
 * NullPointerException, so callers never receive a binding with a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class RentCarAgreementBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView details;

  @NonNull
  public final AppCompatImageView mascot;

  /**
   * The field name differs from its id: it is filled from R.id.rent_car.
   */
  @NonNull
  public final TextAccentButton rentCarButton;

  @NonNull
  public final AppCompatImageView strip;

  @NonNull
  public final MaterialTextView title;

  private RentCarAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView details, @NonNull AppCompatImageView mascot,
      @NonNull TextAccentButton rentCarButton, @NonNull AppCompatImageView strip,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.details = details;
    this.mascot = mascot;
    this.rentCarButton = rentCarButton;
    this.strip = strip;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentCarAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_rent_car_agreement, parent, false);
    if (attachToParent) {
      // Attaching manually here places the view in the parent after inflation; bind still receives
      // the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentCarAgreementBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    // Example: with rent_car and title both missing, the lookups for details and mascot succeed,
    // the break happens at rent_car, and title is never searched.
    missingId: {
      id = R.id.details;
      MaterialTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.mascot;
      AppCompatImageView mascot = ViewBindings.findChildViewById(rootView, id);
      if (mascot == null) {
        break missingId;
      }

      id = R.id.rent_car;
      TextAccentButton rentCarButton = ViewBindings.findChildViewById(rootView, id);
      if (rentCarButton == null) {
        break missingId;
      }

      id = R.id.strip;
      AppCompatImageView strip = ViewBindings.findChildViewById(rootView, id);
      if (strip == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five lookups pass, so a missing id is
      // reported before a wrong root type would be.
      return new RentCarAgreementBinding((ConstraintLayout) rootView, details, mascot,
          rentCarButton, strip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by this NullPointerException carrying its resource name, not by
    // a null return, so callers cannot detect it by comparing the result with null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
