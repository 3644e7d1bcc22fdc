/*
 * Binds the premium details screen: a share button, description text, picture and a toolbar
 * wrapped in its own ToolbarBinding. inflate with only an inflater delegates to the three-argument
 * form with no parent. That form builds R.layout.activity_premium_details and calls bind. bind
 * checks bPremiumShare, premium_description, premium_picture and toolbar in that order and either
 * returns an object with every field filled or throws for the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class PremiumDetailsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextAccentButton premiumShareButton;

  @NonNull
  public final TextView premiumDescription;

  @NonNull
  public final ImageView premiumPicture;

  /**
   * Built by passing the view with id R.id.toolbar to ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private PremiumDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextAccentButton premiumShareButton, @NonNull TextView premiumDescription,
      @NonNull ImageView premiumPicture, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.premiumShareButton = premiumShareButton;
    this.premiumDescription = premiumDescription;
    this.premiumPicture = premiumPicture;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false means the root gets no parent layout parameters, and
    // the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned value the layout's own root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_premium_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumDetailsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.bPremiumShare;
      // The lookup result is assigned to a TextAccentButton, so a view of another type under this
      // id fails with ClassCastException here.
      TextAccentButton premiumShareButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumShareButton == null) {
        break missingId;
      }

      id = R.id.premium_description;
      TextView premiumDescription = ViewBindings.findChildViewById(rootView, id);
      if (premiumDescription == null) {
        break missingId;
      }

      id = R.id.premium_picture;
      ImageView premiumPicture = ViewBindings.findChildViewById(rootView, id);
      if (premiumPicture == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is only handed on to ToolbarBinding.bind, not stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs last among the lookups, so any exception it raises comes only after the three plain
      // views were found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The FrameLayout cast runs after the nested toolbar binding is built; a root of another
      // type throws ClassCastException at this point.
      return new PremiumDetailsBinding((FrameLayout) rootView, premiumShareButton,
          premiumDescription, premiumPicture, binding_toolbar);
    }
    // id still holds the id whose lookup failed, and its full resource name becomes part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
