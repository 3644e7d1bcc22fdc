/*
 * Gives typed access to the views of fragment_menu, whose root is a CoordinatorLayout. It covers
 * header views, entries built from a ConstraintLayout with an icon and a text (five of them also
 * with a FrameLayout badge container), share and exit controls, a notifications list and three
 * nested bindings. inflate builds the layout and hands it to bind. bind resolves every id against
 * the root in a fixed order, wraps the three included blocks in their own binding classes and
 * throws on the first id that is absent. getRoot and the public root field return the same
 * CoordinatorLayout, which bind receives rather than looks up.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewLoadingSupport;

public final class MenuBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView about;

  /**
   * The five badge containers are FrameLayouts looked up one after another in bind. Each one
   * matches by name a ConstraintLayout entry with its icon and text.
   */
  @NonNull
  public final FrameLayout badgeContainerFeedback;

  @NonNull
  public final FrameLayout badgeContainerNonCash;

  @NonNull
  public final FrameLayout badgeContainerNotifications;

  @NonNull
  public final FrameLayout badgeContainerPreferences;

  @NonNull
  public final FrameLayout badgeContainerPromocode;

  /**
   * callCenter and sharedInter follow the same ConstraintLayout, icon and text pattern as the
   * badged entries, but they have no badge container field.
   */
  @NonNull
  public final ConstraintLayout callCenter;

  @NonNull
  public final AppCompatImageView callCenterIcon;

  @NonNull
  public final TextView callCenterText;

  /**
   * Same object as rootView, taken by casting the view passed to bind rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * A LinearLayout looked up by dynamic_items. bind only checks that it exists and binds none of
   * its children.
   */
  @NonNull
  public final LinearLayout dynamicItems;

  @NonNull
  public final TextView exit;

  @NonNull
  public final ConstraintLayout feedback;

  @NonNull
  public final AppCompatImageView feedbackIcon;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView fillProfile;

  @NonNull
  public final AppCompatImageView goToProfile;

  @NonNull
  public final ConstraintLayout header;

  /**
   * ivShare, tvShare, llScrollContent and rvNotifications keep their ids' exact spelling as field
   * names. Elsewhere, snake_case ids map to camelCase fields.
   */
  @NonNull
  public final ImageView ivShare;

  /**
   * Holds a BackgroundCardBinding built by bind from the kaspro_registration view, not the view
   * itself.
   */
  @NonNull
  public final BackgroundCardBinding kasproRegistration;

  /**
   * Holds a WalletCardBinding built from the kaspro_wallet view.
   */
  @NonNull
  public final WalletCardBinding kasproWallet;

  @NonNull
  public final LinearLayout llScrollContent;

  /**
   * A ProgressBarBinding built from the loader view, not a ProgressBar itself.
   */
  @NonNull
  public final ProgressBarBinding loader;

  @NonNull
  public final ImageView logotype;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout nonCash;

  @NonNull
  public final AppCompatImageView nonCashIcon;

  @NonNull
  public final TextView nonCashText;

  /**
   * notifications is the ConstraintLayout entry. It is distinct from rvNotifications, the list,
   * and from badgeContainerNotifications, and all three come from separate lookups.
   */
  @NonNull
  public final ConstraintLayout notifications;

  @NonNull
  public final AppCompatImageView notificationsIcon;

  @NonNull
  public final TextView notificationsText;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ConstraintLayout preferences;

  @NonNull
  public final AppCompatImageView preferencesIcon;

  @NonNull
  public final TextView preferencesText;

  @NonNull
  public final ConstraintLayout promocode;

  @NonNull
  public final AppCompatImageView promocodeIcon;

  @NonNull
  public final TextView promocodeText;

  @NonNull
  public final RecyclerViewLoadingSupport rvNotifications;

  /**
   * Bound from the id scrollView2, so the field name and the id differ. A search for either name
   * alone misses the other.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final ConstraintLayout sharedInter;

  @NonNull
  public final AppCompatImageView sharedInterIcon;

  @NonNull
  public final TextView sharedInterText;

  @NonNull
  public final LinearLayout textPanel;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, so instances come only from bind in this class. It receives each looked-up view, the
   * three nested bindings and root in the order bind passes them. Neighbouring arguments often
   * share a type, so a reordering made in one place but not the other still compiles and mixes up
   * the views.
   */
  private MenuBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView about,
      @NonNull FrameLayout badgeContainerFeedback, @NonNull FrameLayout badgeContainerNonCash,
      @NonNull FrameLayout badgeContainerNotifications,
      @NonNull FrameLayout badgeContainerPreferences,
      @NonNull FrameLayout badgeContainerPromocode, @NonNull ConstraintLayout callCenter,
      @NonNull AppCompatImageView callCenterIcon, @NonNull TextView callCenterText,
      @NonNull CoordinatorLayout root, @NonNull LinearLayout dynamicItems, @NonNull TextView exit,
      @NonNull ConstraintLayout feedback, @NonNull AppCompatImageView feedbackIcon,
      @NonNull TextView feedbackText, @NonNull TextView fillProfile,
      @NonNull AppCompatImageView goToProfile, @NonNull ConstraintLayout header,
      @NonNull ImageView ivShare, @NonNull BackgroundCardBinding kasproRegistration,
      @NonNull WalletCardBinding kasproWallet, @NonNull LinearLayout llScrollContent,
      @NonNull ProgressBarBinding loader, @NonNull ImageView logotype, @NonNull TextView name,
      @NonNull ConstraintLayout nonCash, @NonNull AppCompatImageView nonCashIcon,
      @NonNull TextView nonCashText, @NonNull ConstraintLayout notifications,
      @NonNull AppCompatImageView notificationsIcon, @NonNull TextView notificationsText,
      @NonNull TextView phone, @NonNull ConstraintLayout preferences,
      @NonNull AppCompatImageView preferencesIcon, @NonNull TextView preferencesText,
      @NonNull ConstraintLayout promocode, @NonNull AppCompatImageView promocodeIcon,
      @NonNull TextView promocodeText, @NonNull RecyclerViewLoadingSupport rvNotifications,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout share,
      @NonNull ConstraintLayout sharedInter, @NonNull AppCompatImageView sharedInterIcon,
      @NonNull TextView sharedInterText, @NonNull LinearLayout textPanel, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.about = about;
    this.badgeContainerFeedback = badgeContainerFeedback;
    this.badgeContainerNonCash = badgeContainerNonCash;
    this.badgeContainerNotifications = badgeContainerNotifications;
    this.badgeContainerPreferences = badgeContainerPreferences;
    this.badgeContainerPromocode = badgeContainerPromocode;
    this.callCenter = callCenter;
    this.callCenterIcon = callCenterIcon;
    this.callCenterText = callCenterText;
    this.root = root;
    this.dynamicItems = dynamicItems;
    this.exit = exit;
    this.feedback = feedback;
    this.feedbackIcon = feedbackIcon;
    this.feedbackText = feedbackText;
    this.fillProfile = fillProfile;
    this.goToProfile = goToProfile;
    this.header = header;
    this.ivShare = ivShare;
    this.kasproRegistration = kasproRegistration;
    this.kasproWallet = kasproWallet;
    this.llScrollContent = llScrollContent;
    this.loader = loader;
    this.logotype = logotype;
    this.name = name;
    this.nonCash = nonCash;
    this.nonCashIcon = nonCashIcon;
    this.nonCashText = nonCashText;
    this.notifications = notifications;
    this.notificationsIcon = notificationsIcon;
    this.notificationsText = notificationsText;
    this.phone = phone;
    this.preferences = preferences;
    this.preferencesIcon = preferencesIcon;
    this.preferencesText = preferencesText;
    this.promocode = promocode;
    this.promocodeIcon = promocodeIcon;
    this.promocodeText = promocodeText;
    this.rvNotifications = rvNotifications;
    this.scrollView = scrollView;
    this.share = share;
    this.sharedInter = sharedInter;
    this.sharedInterIcon = sharedInterIcon;
    this.sharedInterText = sharedInterText;
    this.textPanel = textPanel;
    this.tvShare = tvShare;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that bind received. After inflate with attachToParent true,
    // this view is already a child of parent.
    return rootView;
  }

  /**
   * Returns a binding whose root is a new fragment_menu view. bind runs after any attaching, so a
   * missing id throws after the view has already been added to parent.
   */
  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params. Attaching is done separately so that bind receives the
    // fragment_menu root itself, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // addView appends the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that contains the fragment_menu ids and is itself a CoordinatorLayout. The
   * result keeps references, not copies, of the views it finds.
   */
  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // Leaving the labeled block reports the first required view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, from about first to tvShare last. When several ids are absent,
      // the exception names the earliest one.
      id = R.id.about;
      // findChildViewById searches the subtree of every child of the root. A view moved into
      // another container in fragment_menu stays findable, and if an id appears twice, the first
      // child subtree holding it wins.
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.badge_container_feedback;
      FrameLayout badgeContainerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainerFeedback == null) {
        break missingId;
      }

      id = R.id.badge_container_non_cash;
      FrameLayout badgeContainerNonCash = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainerNonCash == null) {
        break missingId;
      }

      id = R.id.badge_container_notifications;
      FrameLayout badgeContainerNotifications = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainerNotifications == null) {
        break missingId;
      }

      id = R.id.badge_container_preferences;
      FrameLayout badgeContainerPreferences = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainerPreferences == null) {
        break missingId;
      }

      id = R.id.badge_container_promocode;
      FrameLayout badgeContainerPromocode = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainerPromocode == null) {
        break missingId;
      }

      id = R.id.call_center;
      ConstraintLayout callCenter = ViewBindings.findChildViewById(rootView, id);
      if (callCenter == null) {
        break missingId;
      }

      id = R.id.call_center_icon;
      AppCompatImageView callCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (callCenterIcon == null) {
        break missingId;
      }

      id = R.id.call_center_text;
      TextView callCenterText = ViewBindings.findChildViewById(rootView, id);
      if (callCenterText == null) {
        break missingId;
      }

      // The cast runs after the call-center lookups succeed. A root that is not a
      // CoordinatorLayout therefore fails with ClassCastException only when those earlier ids were
      // found.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.dynamic_items;
      LinearLayout dynamicItems = ViewBindings.findChildViewById(rootView, id);
      if (dynamicItems == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.feedback;
      ConstraintLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.feedback_icon;
      AppCompatImageView feedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackIcon == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.fill_profile;
      TextView fillProfile = ViewBindings.findChildViewById(rootView, id);
      if (fillProfile == null) {
        break missingId;
      }

      id = R.id.go_to_profile;
      AppCompatImageView goToProfile = ViewBindings.findChildViewById(rootView, id);
      if (goToProfile == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.kaspro_registration;
      // Looked up as a plain View because it is handed whole to BackgroundCardBinding.bind.
      View kasproRegistration = ViewBindings.findChildViewById(rootView, id);
      if (kasproRegistration == null) {
        break missingId;
      }
      // Any exception from BackgroundCardBinding.bind propagates as is, rather than through the
      // message at the end of bind.
      BackgroundCardBinding bindingKasproRegistration = BackgroundCardBinding.bind(kasproRegistration);

      id = R.id.kaspro_wallet;
      View kasproWallet = ViewBindings.findChildViewById(rootView, id);
      if (kasproWallet == null) {
        break missingId;
      }
      // The same holds for WalletCardBinding.bind: its own failures are not reported through this
      // block.
      WalletCardBinding bindingKasproWallet = WalletCardBinding.bind(kasproWallet);

      id = R.id.llScrollContent;
      LinearLayout llScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (llScrollContent == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader view is wrapped the same way, and the lookups after it run only once this call
      // returns.
      ProgressBarBinding bindingLoader = ProgressBarBinding.bind(loader);

      id = R.id.logotype;
      ImageView logotype = ViewBindings.findChildViewById(rootView, id);
      if (logotype == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.non_cash;
      ConstraintLayout nonCash = ViewBindings.findChildViewById(rootView, id);
      if (nonCash == null) {
        break missingId;
      }

      id = R.id.non_cash_icon;
      AppCompatImageView nonCashIcon = ViewBindings.findChildViewById(rootView, id);
      if (nonCashIcon == null) {
        break missingId;
      }

      id = R.id.non_cash_text;
      TextView nonCashText = ViewBindings.findChildViewById(rootView, id);
      if (nonCashText == null) {
        break missingId;
      }

      id = R.id.notifications;
      ConstraintLayout notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.notifications_icon;
      AppCompatImageView notificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationsIcon == null) {
        break missingId;
      }

      id = R.id.notifications_text;
      TextView notificationsText = ViewBindings.findChildViewById(rootView, id);
      if (notificationsText == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.preferences;
      ConstraintLayout preferences = ViewBindings.findChildViewById(rootView, id);
      if (preferences == null) {
        break missingId;
      }

      id = R.id.preferences_icon;
      AppCompatImageView preferencesIcon = ViewBindings.findChildViewById(rootView, id);
      if (preferencesIcon == null) {
        break missingId;
      }

      id = R.id.preferences_text;
      TextView preferencesText = ViewBindings.findChildViewById(rootView, id);
      if (preferencesText == null) {
        break missingId;
      }

      id = R.id.promocode;
      ConstraintLayout promocode = ViewBindings.findChildViewById(rootView, id);
      if (promocode == null) {
        break missingId;
      }

      id = R.id.promocode_icon;
      AppCompatImageView promocodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (promocodeIcon == null) {
        break missingId;
      }

      id = R.id.promocode_text;
      TextView promocodeText = ViewBindings.findChildViewById(rootView, id);
      if (promocodeText == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      // The variable's type adds a checkcast. A view of another class under rvNotifications
      // therefore throws ClassCastException here instead of giving a null result.
      RecyclerViewLoadingSupport rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      // share is a LinearLayout while most entries are ConstraintLayouts. Changing its type in the
      // layout without changing it here makes this assignment throw ClassCastException.
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shared_inter;
      ConstraintLayout sharedInter = ViewBindings.findChildViewById(rootView, id);
      if (sharedInter == null) {
        break missingId;
      }

      id = R.id.shared_inter_icon;
      AppCompatImageView sharedInterIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedInterIcon == null) {
        break missingId;
      }

      id = R.id.shared_inter_text;
      TextView sharedInterText = ViewBindings.findChildViewById(rootView, id);
      if (sharedInterText == null) {
        break missingId;
      }

      id = R.id.text_panel;
      LinearLayout textPanel = ViewBindings.findChildViewById(rootView, id);
      if (textPanel == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order. root sits between
      // callCenterText and dynamicItems, and the three bindings take the place of their raw views.
      return new MenuBinding((CoordinatorLayout) rootView, about, badgeContainerFeedback,
          badgeContainerNonCash, badgeContainerNotifications, badgeContainerPreferences,
          badgeContainerPromocode, callCenter, callCenterIcon, callCenterText, root,
          dynamicItems, exit, feedback, feedbackIcon, feedbackText, fillProfile, goToProfile,
          header, ivShare, bindingKasproRegistration, bindingKasproWallet, llScrollContent,
          bindingLoader, logotype, name, nonCash, nonCashIcon, nonCashText, notifications,
          notificationsIcon, notificationsText, phone, preferences, preferencesIcon,
          preferencesText, promocode, promocodeIcon, promocodeText, rvNotifications, scrollView,
          share, sharedInter, sharedInterIcon, sharedInterText, textPanel, tvShare);
    }
    // id still holds the id that failed, in getResourceName's package:type/entry form. For
    // example, a missing share row yields a message ending in id/share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
