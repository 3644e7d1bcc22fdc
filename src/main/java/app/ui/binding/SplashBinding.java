/*
 * Holds typed references to the views of the activity_splash layout. These include two logo
 * images, two frame containers and a status area with a progress indicator and text. inflate
 * expands the layout and passes the root to bind. bind looks up each child by ID and uses the root
 * itself as splashLayout. It builds the binding only when every lookup succeeds and otherwise
 * throws a NullPointerException naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customLogo;

  @NonNull
  public final FrameLayout flCustomLogoContainer;

  /** The same view as {@link #flCustomLogoContainer}, under the name its callers use. */
  @NonNull
  public final FrameLayout customLogoContainer;

  @NonNull
  public final FrameLayout flRevealContainer;

  /** The same view as {@link #flRevealContainer}, under the name its callers use. */
  @NonNull
  public final FrameLayout revealContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout splashLayout;

  /** The same view as {@link #splashLayout}, under the name its callers use. */
  @NonNull
  public final ConstraintLayout splashMainLayout;

  @NonNull
  public final CustomProgressBar statusCircularProgress;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusText;

  /**
   * Takes nine views but fills twelve fields, because three arguments are also copied into their
   * alias fields.
   */
  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView customLogo,
      @NonNull FrameLayout flCustomLogoContainer, @NonNull FrameLayout flRevealContainer,
      @NonNull ImageView logo, @NonNull ConstraintLayout splashLayout,
      @NonNull CustomProgressBar statusCircularProgress, @NonNull LinearLayout statusLayout,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.customLogo = customLogo;
    this.flCustomLogoContainer = flCustomLogoContainer;
    this.customLogoContainer = flCustomLogoContainer;
    this.flRevealContainer = flRevealContainer;
    this.revealContainer = flRevealContainer;
    this.logo = logo;
    this.splashLayout = splashLayout;
    // bind passes the root as splashLayout, so rootView, splashLayout and splashMainLayout all
    // refer to one object.
    this.splashMainLayout = splashLayout;
    this.statusCircularProgress = statusCircularProgress;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given; the parent only shapes layout params, and
    // attaching is done with addView below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // parent is used unchecked here, so attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // id names the lookup in progress and stays unchanged on a break. For example, if custom_logo
    // is found but flCustomLogoContainer is not, the message names R.id.flCustomLogoContainer.
    int id;
    missingId: {
      id = R.id.custom_logo;
      ImageView customLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (customLogo == null) {
        break missingId;
      }

      id = R.id.flCustomLogoContainer;
      FrameLayout flCustomLogoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flCustomLogoContainer == null) {
        break missingId;
      }

      id = R.id.flRevealContainer;
      FrameLayout flRevealContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flRevealContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No lookup takes place and id is not changed, because the root itself is used. This step
      // cannot break out of the block, but a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout splashLayout = (ConstraintLayout) rootView;

      id = R.id.status_circular_progress;
      CustomProgressBar statusCircularProgress = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (statusCircularProgress == null) {
        break missingId;
      }

      id = R.id.status_layout;
      LinearLayout statusLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only after the three status lookups succeed as well; the root is cast again for
      // the rootView field.
      return new SplashBinding((ConstraintLayout) rootView, customLogo, flCustomLogoContainer,
          flRevealContainer, logo, splashLayout, statusCircularProgress, statusLayout, statusText);
    }
    // Reached only via a break; it converts the recorded ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
