/*
 * Gives typed references to the parts of the view_map_marker layout: two child containers, two
 * image views, three plain views and a text view. bind looks up eight ids in order and returns a
 * populated instance or throws naming the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.priravik.base.R;

public final class ViewMapMarkerBinding {
  /**
   * Private root, exposed through getRoot; bind requires the passed view to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child container distinct from the root, found by id flIconContainer.
   */
  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final AppCompatImageView innerCircle;

  @NonNull
  public final AppCompatImageView markerIcon;

  @NonNull
  public final LinearLayout markerContainer;

  /**
   * line, point and shadow are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View point;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tariffInfo;

  private ViewMapMarkerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout iconContainer,
      @NonNull AppCompatImageView innerCircle, @NonNull AppCompatImageView markerIcon,
      @NonNull LinearLayout markerContainer, @NonNull View line, @NonNull View point,
      @NonNull View shadow, @NonNull TextView tariffInfo) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.innerCircle = innerCircle;
    this.markerIcon = markerIcon;
    this.markerContainer = markerContainer;
    this.line = line;
    this.point = point;
    this.shadow = shadow;
    this.tariffInfo = tariffInfo;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent for layout params without attaching, then adds the root by hand only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ViewMapMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_map_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapMarkerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.flIconContainer;
      FrameLayout iconContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.ivInnerCircle;
      AppCompatImageView innerCircle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (innerCircle == null) {
        break missingId;
      }

      id = R.id.ivMarkerIcon;
      AppCompatImageView markerIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      id = R.id.llMarkerContainer;
      LinearLayout markerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (markerContainer == null) {
        break missingId;
      }

      id = R.id.vLine;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.vPoint;
      View point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.vShadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.vTariffInfo;
      TextView tariffInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tariffInfo == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after all eight lookups succeed; any other root
      // type throws ClassCastException.
      return new ViewMapMarkerBinding((FrameLayout) rootView, iconContainer, innerCircle,
          markerIcon, markerContainer, line, point, shadow, tariffInfo);
    }
    // id holds the failed lookup; if vShadow is absent, the message reports the resource name of
    // R.id.vShadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
