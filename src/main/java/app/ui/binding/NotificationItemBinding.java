/*
 * Holds the views of one notification entry. The FrameLayout root contains three buttons in a
 * RelativeLayout, an icon, a top image with its caption and progress bar, date, title and message
 * texts, and a WebView for HTML. It also holds spacing helpers: two Space views and two
 * ConstraintLayout Barriers. inflate expands item_notification and passes it to bind, which
 * performs sixteen id lookups in a fixed order, stops at the first view it cannot find, and throws
 * a NullPointerException carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class NotificationItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonNeutral;

  @NonNull
  public final MaterialButton buttonPositive;

  /**
   * This is the root FrameLayout under a second name, not a child found by lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final ProgressBar topLoader;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topImageText;

  @NonNull
  public final Space bottomSpace;

  /**
   * Barrier is a ConstraintLayout layout helper rather than visible content, yet bind still
   * requires it to be present.
   */
  @NonNull
  public final Barrier contentBottomBarrier;

  @NonNull
  public final Space footerSpace;

  @NonNull
  public final Barrier headerBottomBarrier;

  /**
   * The WebView is held directly like the other views, and bind also requires it to be present.
   */
  @NonNull
  public final WebView htmlView;

  private NotificationItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonNegative, @NonNull MaterialButton buttonNeutral,
      @NonNull MaterialButton buttonPositive, @NonNull FrameLayout container,
      @NonNull ImageView icon, @NonNull ImageView topImage, @NonNull RelativeLayout buttonsLayout,
      @NonNull ProgressBar topLoader, @NonNull TextView date, @NonNull TextView message,
      @NonNull TextView title, @NonNull TextView topImageText, @NonNull Space bottomSpace,
      @NonNull Barrier contentBottomBarrier, @NonNull Space footerSpace,
      @NonNull Barrier headerBottomBarrier, @NonNull WebView htmlView) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonNeutral = buttonNeutral;
    this.buttonPositive = buttonPositive;
    this.container = container;
    this.icon = icon;
    this.topImage = topImage;
    this.buttonsLayout = buttonsLayout;
    this.topLoader = topLoader;
    this.date = date;
    this.message = message;
    this.title = title;
    this.topImageText = topImageText;
    this.bottomSpace = bottomSpace;
    this.contentBottomBarrier = contentBottomBarrier;
    this.footerSpace = footerSpace;
    this.headerBottomBarrier = headerBottomBarrier;
    this.htmlView = htmlView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to the parent only when attachToParent is true. A
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow this fixed sequence, and only the first absent view is reported. For
      // example, a layout lacking both bPositive and wvHtml yields a message naming bPositive.
      id = R.id.bNegative;
      MaterialButton buttonNegative = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.bNeutral;
      MaterialButton buttonNeutral = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.bPositive;
      MaterialButton buttonPositive = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      // container is assigned from the root without touching id, so a later missing view is still
      // reported by its own id. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ivIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivTopImage;
      ImageView topImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.llButtons;
      RelativeLayout buttonsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.pbTopLoader;
      ProgressBar topLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (topLoader == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTopImageText;
      TextView topImageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topImageText == null) {
        break missingId;
      }

      id = R.id.vBottomSpace;
      // A view with this id but a different type throws ClassCastException at the cast, not the
      // NullPointerException below.
      Space bottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.vContentBottomBarrier;
      Barrier contentBottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (contentBottomBarrier == null) {
        break missingId;
      }

      id = R.id.vFooterSpace;
      Space footerSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (footerSpace == null) {
        break missingId;
      }

      id = R.id.vHeaderBottomBarrier;
      Barrier headerBottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (headerBottomBarrier == null) {
        break missingId;
      }

      id = R.id.wvHtml;
      WebView htmlView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (htmlView == null) {
        break missingId;
      }

      // The sixteen children found, plus the root passed twice (as rootView and as container),
      // fill all eighteen constructor arguments.
      return new NotificationItemBinding((FrameLayout) rootView, buttonNegative, buttonNeutral,
          buttonPositive, container, icon, topImage, buttonsLayout, topLoader, date, message, title,
          topImageText, bottomSpace, contentBottomBarrier, footerSpace, headerBottomBarrier,
          htmlView);
    }
    // Only a break reaches this line, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
