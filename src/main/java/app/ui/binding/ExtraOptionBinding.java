/*
 * Binds item_extra_option, a MaterialCardView whose six required children make up one option row:
 * an icon and its background frame, description and price texts, a switch and a chevron. inflate
 * creates the card without attaching it and defers to bind. bind finds each child by id in order
 * and throws a NullPointerException naming the first id not found. getRoot and getRootView return
 * the same card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for {@code R.layout.item_extra_option}. */
public final class ExtraOptionBinding {

  private ExtraOptionBinding(
      @NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView chevron,
      @NonNull MaterialTextView description,
      @NonNull AppCompatImageView icon,
      @NonNull FrameLayout iconBackground,
      @NonNull SwitchCompat optionSwitch,
      @NonNull MaterialTextView priceText) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.description = description;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.optionSwitch = optionSwitch;
    this.priceText = priceText;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraOptionBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // There is no single-argument overload, so callers pass parent explicitly. It may be null only
    // while attachToParent is false, since otherwise addView is called on it.
    View view = inflater.inflate(R.layout.item_extra_option, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ExtraOptionBinding bind(@NonNull View rootView) {
    // All lookups share one id variable, and the labeled block turns every null result into a jump
    // to the single error path below.
    int id;
    missingId:
    {
      id = R.id.chevron;
      AppCompatImageView chevron = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_background;
      FrameLayout iconBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.option_switch;
      SwitchCompat optionSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (optionSwitch == null) {
        break missingId;
      }

      id = R.id.price_text;
      MaterialTextView priceText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The card cast comes after all six lookups, so a root of another type passes the id checks
      // and then fails with ClassCastException.
      return new ExtraOptionBinding(
          (MaterialCardView) rootView,
          chevron,
          description,
          icon,
          iconBackground,
          optionSwitch,
          priceText);
    }
    // For example, when option_switch is absent, chevron, description, icon and icon_background
    // are found first. The break then leaves id as R.id.option_switch for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public MaterialCardView getRootView() {
    return rootView;
  }

  @NonNull private final MaterialCardView rootView;

  @NonNull public final AppCompatImageView chevron;

  @NonNull public final MaterialTextView description;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final FrameLayout iconBackground;

  @NonNull public final SwitchCompat optionSwitch;

  @NonNull public final MaterialTextView priceText;
}
