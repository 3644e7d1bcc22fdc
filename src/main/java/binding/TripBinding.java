/*
 * Wraps the trip screen layout (R.layout.activity_trip) in an object that holds a typed, final
 * reference to each required view, so screen code reads views through fields instead of repeated
 * id lookups. Control enters through inflate, which inflates the layout and hands the root to
 * bind, or straight through bind when a view tree already exists. bind checks one id at a time
 * under the root, in a fixed order, and turns nested layouts into their own binding objects. It
 * then passes everything by position to the private constructor. The set of references never
 * changes after construction, and binding stops with a NullPointerException naming the first id
 * that is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import app.ui.binding.ConfirmCodeBinding;
import app.ui.binding.IconTextItemBinding;
import app.ui.binding.LoaderBinding;
import app.ui.binding.OsmCopyrightBinding;
import app.ui.binding.ZoomControlsBinding;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.LoadingFloatingActionButton;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import com.priravik.priravik.ui.widgets.RatingView;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import com.priravik.priravik.ui.widgets.TypefacedChip;

/**
 * The only constructor is private, so bind is the sole way to get an instance; both inflate
 * overloads go through it. An instance keeps strong references to every bound view, so anything
 * holding the binding keeps the whole view tree reachable as well.
 */
public final class TripBinding {
  /**
   * Kept private and exposed through getRoot. It always refers to the same object as container,
   * because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so container and getRoot()
   * return the same ConstraintLayout instance, and any change made through one is seen through the
   * other.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A ConstraintLayout Barrier places itself at the outer edge of the views it references and
   * draws nothing; the field only gives code a handle on that helper.
   */
  @NonNull
  public final Barrier auctionBottomBarrier;

  @NonNull
  public final RecyclerView auctionOffers;

  @NonNull
  public final TextView auctionTitle;

  @NonNull
  public final Barrier auctionTitleBottomBarrier;

  /**
   * Looked up under R.id.bFooter, so the field name and the layout id differ; searching the layout
   * for "footerButton" finds nothing.
   */
  @NonNull
  public final TextAccentButton footerButton;

  /**
   * Looked up under R.id.bPay2DriverFloating; it shares the TextAccentButton type with
   * footerButton, so the two are told apart only by their id.
   */
  @NonNull
  public final TextAccentButton pay2DriverFloatingButton;

  @NonNull
  public final FloatingActionButton backButton;

  @NonNull
  public final AppCompatImageView commentImage;

  @NonNull
  public final TextView commentText;

  /**
   * Holds a nested binding, not a View: bind finds the view at R.id.confirm_code and passes it to
   * ConfirmCodeBinding.bind, so the views inside that block are reached through this object's own
   * members.
   */
  @NonNull
  public final ConfirmCodeBinding confirmCode;

  /**
   * Looked up under R.id.cvSpeedUpTooltip; a CardView, kept apart from the speedUpTooltip text
   * field further down.
   */
  @NonNull
  public final CardView speedUpTooltipCard;

  @NonNull
  public final AppCompatImageView deliveryInfoImage;

  @NonNull
  public final TextView deliveryInfoText;

  @NonNull
  public final TextView driverEvp;

  @NonNull
  public final ShapeableImageView driverPhoto;

  @NonNull
  public final FrameLayout driverPhotoFrame;

  @NonNull
  public final AppCompatImageView extraOptionsInfoImage;

  @NonNull
  public final TextView extraOptionsInfoText;

  /**
   * Looked up under R.id.fabAuction and declared as the custom LoadingFloatingActionButton type,
   * unlike callFab, cancelFab and the other fields typed FloatingActionButton, so code sees only
   * that widget's own API here.
   */
  @NonNull
  public final LoadingFloatingActionButton auctionFab;

  @NonNull
  public final FrameLayout auctionFabContainer;

  /**
   * One of several CustomProgressBar fields (auctionFabLoader, cancelFabLoader, feedbackFabLoader,
   * saveTemplateFabLoader, mapProgress); because they share a type, only their position in the
   * constructor call keeps each one wired to the right view.
   */
  @NonNull
  public final CustomProgressBar auctionFabLoader;

  @NonNull
  public final TextView auctionFabTitle;

  @NonNull
  public final FloatingActionButton callFab;

  @NonNull
  public final TextView callFabTitle;

  @NonNull
  public final FloatingActionButton cancelFab;

  @NonNull
  public final CustomProgressBar cancelFabLoader;

  @NonNull
  public final TextView cancelFabTitle;

  @NonNull
  public final TextView chatFabTitle;

  @NonNull
  public final FloatingActionButton chatToDriverFab;

  @NonNull
  public final FrameLayout chatToDriverFabContainer;

  @NonNull
  public final FloatingActionButton editFab;

  @NonNull
  public final TextView editFabTitle;

  @NonNull
  public final FloatingActionButton feedbackFab;

  @NonNull
  public final CustomProgressBar feedbackFabLoader;

  @NonNull
  public final TextView feedbackFabTitle;

  @NonNull
  public final FloatingActionButton rentCarAgreementFab;

  @NonNull
  public final TextView rentCarAgreementFabTitle;

  @NonNull
  public final FloatingActionButton saveTemplateFab;

  @NonNull
  public final CustomProgressBar saveTemplateFabLoader;

  @NonNull
  public final FloatingActionButton shareFab;

  /**
   * Although its id is R.id.fabSos, the field is a MaterialButton rather than a
   * FloatingActionButton; the view at that id must be a MaterialButton or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton sosButton;

  @NonNull
  public final FrameLayout sosContainer;

  /**
   * Typed as plain View, so any view class at R.id.half_state_line_view satisfies bind, and only
   * View methods are available without a cast.
   */
  @NonNull
  public final View halfStateLineView;

  /**
   * Nested IconTextItemBinding built from the view at R.id.holder_information; the icon and text
   * inside that block are reached through it.
   */
  @NonNull
  public final IconTextItemBinding holderInformation;

  @NonNull
  public final ConstraintLayout informationPanel;

  @NonNull
  public final View informationPanelTopDivider;

  /**
   * A ConstraintLayout Group; setting its visibility or elevation applies the change to every view
   * it references, so toggling this one field shows or hides the whole referenced set together.
   */
  @NonNull
  public final Group legalInformation;

  @NonNull
  public final MaterialTextView legalInformationText;

  @NonNull
  public final View legalInformationTopSpace;

  /**
   * Nested LoaderBinding for the view at R.id.loader; it is a binding object, separate from the
   * CustomProgressBar fields such as mapProgress.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final LogoImageVIew logotype;

  @NonNull
  public final FrameLayout mapPanel;

  @NonNull
  public final CustomProgressBar mapProgress;

  @NonNull
  public final Barrier orderButtonsBottomBarrier;

  @NonNull
  public final Barrier orderButtonsLabelsBottomBarrier;

  @NonNull
  public final LinearLayout orderPayment;

  @NonNull
  public final TextView orderPaymentDescription;

  @NonNull
  public final View orderPaymentDivider;

  @NonNull
  public final TextView orderPaymentPrice;

  @NonNull
  public final RecyclerView orderPayments;

  @NonNull
  public final MaterialButton pay2DriverButton;

  @NonNull
  public final LinearLayout pay2DriverPanel;

  @NonNull
  public final LinearLayout popupPanel;

  @NonNull
  public final AppCompatImageView purchasePriceImage;

  @NonNull
  public final TextView purchasePriceText;

  @NonNull
  public final LinearLayout receiptPanel;

  @NonNull
  public final TextView remainingTripInfo;

  @NonNull
  public final Barrier routeBottomBarrier;

  @NonNull
  public final LinearLayout routeInfoContainer;

  @NonNull
  public final MaterialButton sendReceiptButton;

  /**
   * servicesButton1 and servicesButton2 are both TypefacedChip and differ only by id
   * (services_button1 and services_button2), so their order in the constructor call must match.
   */
  @NonNull
  public final TypefacedChip servicesButton1;

  @NonNull
  public final TypefacedChip servicesButton2;

  @NonNull
  public final Barrier servicesButtonsBottomBarrier;

  @NonNull
  public final Barrier statusBottomBarrier;

  @NonNull
  public final Barrier statusWithDriverPhotoBottomBarrier;

  @NonNull
  public final AppCompatImageView strip;

  @NonNull
  public final Barrier toolbarBottomBarrier;

  /**
   * A ConstraintLayout Guideline is an invisible helper positioned by its own guide attributes;
   * the field exposes it for code that needs to reach it.
   */
  @NonNull
  public final Guideline toolbarTopGuideline;

  @NonNull
  public final CoordinatorLayout tripContainer;

  @NonNull
  public final NestedScrollView tripContent;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final TextView tripStatus;

  /**
   * Nested OsmCopyrightBinding bound from the view at R.id.tv_osm_copyright; the field name drops
   * the id's tv_ prefix.
   */
  @NonNull
  public final OsmCopyrightBinding osmCopyright;

  /**
   * Looked up under R.id.tvSpeedUpTooltip; a TextView, not the CardView held in
   * speedUpTooltipCard.
   */
  @NonNull
  public final TextView speedUpTooltip;

  /**
   * Nested ZoomControlsBinding bound from the view at R.id.zoom_controls.
   */
  @NonNull
  public final ZoomControlsBinding zoomControls;

  @NonNull
  public final FrameLayout tripTopViewsContainer;

  @NonNull
  public final AppCompatImageView favoriteButton;

  @NonNull
  public final FloatingActionButton photoButton;

  @NonNull
  public final LinearLayout errorPanel;

  @NonNull
  public final FrameLayout progressPanel;

  @NonNull
  public final RatingView ratingView;

  @NonNull
  public final FrameLayout sheetContainer;

  /**
   * TripSheetContentBinding is used without an import, so it resolves to the same package as this
   * class; bind builds it from the view at R.id.sheet_content.
   */
  @NonNull
  public final TripSheetContentBinding sheetContent;

  /**
   * TripCarPanelBinding also resolves to this package; bind builds it from the view at
   * R.id.car_panel, the last lookup before construction.
   */
  @NonNull
  public final TripCarPanelBinding carPanel;

  /**
   * Parameters are positional and many share a type (TextView, Barrier, FloatingActionButton,
   * CustomProgressBar, FrameLayout). Swapping two of the same type still compiles but wires fields
   * to the wrong views. When a view is added, the parameter list, the assignments and the argument
   * list in bind must stay in the same order. Views reach this constructor only after bind's null
   * checks on them.
   */
  private TripBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull Barrier auctionBottomBarrier, @NonNull RecyclerView auctionOffers,
      @NonNull TextView auctionTitle, @NonNull Barrier auctionTitleBottomBarrier,
      @NonNull TextAccentButton footerButton, @NonNull TextAccentButton pay2DriverFloatingButton,
      @NonNull FloatingActionButton backButton, @NonNull AppCompatImageView commentImage,
      @NonNull TextView commentText, @NonNull ConfirmCodeBinding confirmCode,
      @NonNull CardView speedUpTooltipCard, @NonNull AppCompatImageView deliveryInfoImage,
      @NonNull TextView deliveryInfoText, @NonNull TextView driverEvp,
      @NonNull ShapeableImageView driverPhoto, @NonNull FrameLayout driverPhotoFrame,
      @NonNull AppCompatImageView extraOptionsInfoImage, @NonNull TextView extraOptionsInfoText,
      @NonNull LoadingFloatingActionButton auctionFab, @NonNull FrameLayout auctionFabContainer,
      @NonNull CustomProgressBar auctionFabLoader, @NonNull TextView auctionFabTitle,
      @NonNull FloatingActionButton callFab, @NonNull TextView callFabTitle,
      @NonNull FloatingActionButton cancelFab, @NonNull CustomProgressBar cancelFabLoader,
      @NonNull TextView cancelFabTitle, @NonNull TextView chatFabTitle,
      @NonNull FloatingActionButton chatToDriverFab,
      @NonNull FrameLayout chatToDriverFabContainer, @NonNull FloatingActionButton editFab,
      @NonNull TextView editFabTitle, @NonNull FloatingActionButton feedbackFab,
      @NonNull CustomProgressBar feedbackFabLoader, @NonNull TextView feedbackFabTitle,
      @NonNull FloatingActionButton rentCarAgreementFab,
      @NonNull TextView rentCarAgreementFabTitle, @NonNull FloatingActionButton saveTemplateFab,
      @NonNull CustomProgressBar saveTemplateFabLoader, @NonNull FloatingActionButton shareFab,
      @NonNull MaterialButton sosButton, @NonNull FrameLayout sosContainer,
      @NonNull View halfStateLineView, @NonNull IconTextItemBinding holderInformation,
      @NonNull ConstraintLayout informationPanel, @NonNull View informationPanelTopDivider,
      @NonNull Group legalInformation, @NonNull MaterialTextView legalInformationText,
      @NonNull View legalInformationTopSpace, @NonNull LoaderBinding loader,
      @NonNull LogoImageVIew logotype, @NonNull FrameLayout mapPanel,
      @NonNull CustomProgressBar mapProgress, @NonNull Barrier orderButtonsBottomBarrier,
      @NonNull Barrier orderButtonsLabelsBottomBarrier, @NonNull LinearLayout orderPayment,
      @NonNull TextView orderPaymentDescription, @NonNull View orderPaymentDivider,
      @NonNull TextView orderPaymentPrice, @NonNull RecyclerView orderPayments,
      @NonNull MaterialButton pay2DriverButton, @NonNull LinearLayout pay2DriverPanel,
      @NonNull LinearLayout popupPanel, @NonNull AppCompatImageView purchasePriceImage,
      @NonNull TextView purchasePriceText, @NonNull LinearLayout receiptPanel,
      @NonNull TextView remainingTripInfo, @NonNull Barrier routeBottomBarrier,
      @NonNull LinearLayout routeInfoContainer, @NonNull MaterialButton sendReceiptButton,
      @NonNull TypefacedChip servicesButton1, @NonNull TypefacedChip servicesButton2,
      @NonNull Barrier servicesButtonsBottomBarrier, @NonNull Barrier statusBottomBarrier,
      @NonNull Barrier statusWithDriverPhotoBottomBarrier, @NonNull AppCompatImageView strip,
      @NonNull Barrier toolbarBottomBarrier, @NonNull Guideline toolbarTopGuideline,
      @NonNull CoordinatorLayout tripContainer, @NonNull NestedScrollView tripContent,
      @NonNull TextView tripDate, @NonNull TextView tripStatus, @NonNull OsmCopyrightBinding osmCopyright,
      @NonNull TextView speedUpTooltip, @NonNull ZoomControlsBinding zoomControls,
      @NonNull FrameLayout tripTopViewsContainer,
      @NonNull AppCompatImageView favoriteButton,
      @NonNull FloatingActionButton photoButton,
      @NonNull LinearLayout errorPanel,
      @NonNull FrameLayout progressPanel,
      @NonNull RatingView ratingView,
      @NonNull FrameLayout sheetContainer,
      @NonNull TripSheetContentBinding sheetContent,
      @NonNull TripCarPanelBinding carPanel) {
    // Each assignment stores a reference to a view that the hierarchy already owns; no view is
    // created or duplicated here.
    this.rootView = rootView;
    this.container = container;
    this.auctionBottomBarrier = auctionBottomBarrier;
    this.auctionOffers = auctionOffers;
    this.auctionTitle = auctionTitle;
    this.auctionTitleBottomBarrier = auctionTitleBottomBarrier;
    this.footerButton = footerButton;
    this.pay2DriverFloatingButton = pay2DriverFloatingButton;
    this.backButton = backButton;
    this.commentImage = commentImage;
    this.commentText = commentText;
    this.confirmCode = confirmCode;
    this.speedUpTooltipCard = speedUpTooltipCard;
    this.deliveryInfoImage = deliveryInfoImage;
    this.deliveryInfoText = deliveryInfoText;
    this.driverEvp = driverEvp;
    this.driverPhoto = driverPhoto;
    this.driverPhotoFrame = driverPhotoFrame;
    this.extraOptionsInfoImage = extraOptionsInfoImage;
    this.extraOptionsInfoText = extraOptionsInfoText;
    this.auctionFab = auctionFab;
    this.auctionFabContainer = auctionFabContainer;
    this.auctionFabLoader = auctionFabLoader;
    this.auctionFabTitle = auctionFabTitle;
    this.callFab = callFab;
    this.callFabTitle = callFabTitle;
    this.cancelFab = cancelFab;
    this.cancelFabLoader = cancelFabLoader;
    this.cancelFabTitle = cancelFabTitle;
    this.chatFabTitle = chatFabTitle;
    this.chatToDriverFab = chatToDriverFab;
    this.chatToDriverFabContainer = chatToDriverFabContainer;
    this.editFab = editFab;
    this.editFabTitle = editFabTitle;
    this.feedbackFab = feedbackFab;
    this.feedbackFabLoader = feedbackFabLoader;
    this.feedbackFabTitle = feedbackFabTitle;
    this.rentCarAgreementFab = rentCarAgreementFab;
    this.rentCarAgreementFabTitle = rentCarAgreementFabTitle;
    this.saveTemplateFab = saveTemplateFab;
    this.saveTemplateFabLoader = saveTemplateFabLoader;
    this.shareFab = shareFab;
    this.sosButton = sosButton;
    this.sosContainer = sosContainer;
    this.halfStateLineView = halfStateLineView;
    this.holderInformation = holderInformation;
    this.informationPanel = informationPanel;
    this.informationPanelTopDivider = informationPanelTopDivider;
    this.legalInformation = legalInformation;
    this.legalInformationText = legalInformationText;
    this.legalInformationTopSpace = legalInformationTopSpace;
    this.loader = loader;
    this.logotype = logotype;
    this.mapPanel = mapPanel;
    this.mapProgress = mapProgress;
    this.orderButtonsBottomBarrier = orderButtonsBottomBarrier;
    this.orderButtonsLabelsBottomBarrier = orderButtonsLabelsBottomBarrier;
    this.orderPayment = orderPayment;
    this.orderPaymentDescription = orderPaymentDescription;
    this.orderPaymentDivider = orderPaymentDivider;
    this.orderPaymentPrice = orderPaymentPrice;
    this.orderPayments = orderPayments;
    this.pay2DriverButton = pay2DriverButton;
    this.pay2DriverPanel = pay2DriverPanel;
    this.popupPanel = popupPanel;
    this.purchasePriceImage = purchasePriceImage;
    this.purchasePriceText = purchasePriceText;
    this.receiptPanel = receiptPanel;
    this.remainingTripInfo = remainingTripInfo;
    this.routeBottomBarrier = routeBottomBarrier;
    this.routeInfoContainer = routeInfoContainer;
    this.sendReceiptButton = sendReceiptButton;
    this.servicesButton1 = servicesButton1;
    this.servicesButton2 = servicesButton2;
    this.servicesButtonsBottomBarrier = servicesButtonsBottomBarrier;
    this.statusBottomBarrier = statusBottomBarrier;
    this.statusWithDriverPhotoBottomBarrier = statusWithDriverPhotoBottomBarrier;
    this.strip = strip;
    this.toolbarBottomBarrier = toolbarBottomBarrier;
    this.toolbarTopGuideline = toolbarTopGuideline;
    this.tripContainer = tripContainer;
    this.tripContent = tripContent;
    this.tripDate = tripDate;
    this.tripStatus = tripStatus;
    this.osmCopyright = osmCopyright;
    this.speedUpTooltip = speedUpTooltip;
    this.zoomControls = zoomControls;
    this.tripTopViewsContainer = tripTopViewsContainer;
    this.favoriteButton = favoriteButton;
    this.photoButton = photoButton;
    this.errorPanel = errorPanel;
    this.progressPanel = progressPanel;
    this.ratingView = ratingView;
    this.sheetContainer = sheetContainer;
    // sheetContent and carPanel come last in both the parameter list and bind's argument list, so
    // new views appended here must also be appended there.
    this.sheetContent = sheetContent;
    this.carPanel = carPanel;
  }

  /**
   * Returns the same instance that was passed to bind. After inflate(inflater, parent, true) that
   * view already has parent as its parent, and adding it to another ViewGroup would make Android
   * throw IllegalStateException.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so LayoutInflater has no parent from which to build
   * LayoutParams. The root's layout_ attributes therefore stay unapplied until some caller adds it
   * to a container.
   */
  @NonNull
  public static TripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the true branch calls
   * parent.addView. With a non-null parent, the inflater can build LayoutParams of that parent's
   * type for the root even when the root is not attached.
   */
  @NonNull
  public static TripBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater returns the parent instead of the
    // inflated view when it attaches. bind needs the inflated ConstraintLayout itself, so
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_trip, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing id, the view has
      // already been placed in parent.
      parent.addView(root);
    }
    // Whichever branch was taken, bind receives the inflated layout root, never parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, and every id listed below must exist
   * somewhere beneath it with a compatible type. A wrong root type throws ClassCastException, a
   * missing id throws NullPointerException, and a wrong view type at an id throws
   * ClassCastException at that assignment. The method can also bind a tree that was inflated
   * elsewhere.
   */
  @NonNull
  public static TripBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break; at any moment it holds the
    // id currently being looked up.
    int id;
    // Every child view is required; the first one not found leaves the block with its id.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view message. container is the root itself, not a child found by
      // id.
      ConstraintLayout container = (ConstraintLayout) rootView;
      // id is assigned before the lookup, not after it. When the check below breaks out, id
      // therefore still names the view that was not found.
      id = R.id.auction_bottomBarrier;
      // ViewBindings.findChildViewById searches the views under the root but not the root itself,
      // so an id placed on the root would not be found. Each call is a separate search of the
      // tree.
      Barrier auctionBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      // Only null is caught here. findChildViewById returns a generic type, so a view of the wrong
      // class at this id fails with ClassCastException on the assignment above, before this check.
      if (auctionBottomBarrier == null) {
        break missingId;
      }

      id = R.id.auction_offers;
      RecyclerView auctionOffers = ViewBindings.findChildViewById(rootView, id);
      if (auctionOffers == null) {
        break missingId;
      }

      // Worked case: if auction_bottomBarrier and auction_offers are found but auction_title is
      // absent, this lookup returns null, the break leaves id set to R.id.auction_title, and the
      // message after the block names that id. Later lookups never run, so only the first missing
      // view in this order is reported.
      id = R.id.auction_title;
      TextView auctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (auctionTitle == null) {
        break missingId;
      }

      id = R.id.auction_title_bottomBarrier;
      Barrier auctionTitleBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (auctionTitleBottomBarrier == null) {
        break missingId;
      }

      id = R.id.bFooter;
      TextAccentButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.bPay2DriverFloating;
      TextAccentButton pay2DriverFloatingButton = ViewBindings.findChildViewById(rootView, id);
      if (pay2DriverFloatingButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      FloatingActionButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.comment_image;
      AppCompatImageView commentImage = ViewBindings.findChildViewById(rootView, id);
      if (commentImage == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.confirm_code;
      // A nested block's root is fetched as a plain View, so any view class is accepted at
      // R.id.confirm_code; the type expectations belong to the nested binding.
      View confirmCodeView = ViewBindings.findChildViewById(rootView, id);
      if (confirmCodeView == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, so whatever checks it makes happen
      // here, before the lookups that follow.
      ConfirmCodeBinding confirmCode = ConfirmCodeBinding.bind(confirmCodeView);

      id = R.id.cvSpeedUpTooltip;
      CardView speedUpTooltipCard = ViewBindings.findChildViewById(rootView, id);
      if (speedUpTooltipCard == null) {
        break missingId;
      }

      id = R.id.delivery_info_image;
      AppCompatImageView deliveryInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoImage == null) {
        break missingId;
      }

      id = R.id.delivery_info_text;
      TextView deliveryInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoText == null) {
        break missingId;
      }

      id = R.id.driver_evp;
      TextView driverEvp = ViewBindings.findChildViewById(rootView, id);
      if (driverEvp == null) {
        break missingId;
      }

      id = R.id.driver_photo;
      ShapeableImageView driverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (driverPhoto == null) {
        break missingId;
      }

      id = R.id.driver_photo_frame;
      FrameLayout driverPhotoFrame = ViewBindings.findChildViewById(rootView, id);
      if (driverPhotoFrame == null) {
        break missingId;
      }

      id = R.id.extra_options_info_image;
      AppCompatImageView extraOptionsInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (extraOptionsInfoImage == null) {
        break missingId;
      }

      id = R.id.extra_options_info_text;
      TextView extraOptionsInfoText = ViewBindings.findChildViewById(rootView, id);
      if (extraOptionsInfoText == null) {
        break missingId;
      }

      // The declared type LoadingFloatingActionButton must match the view class at
      // R.id.fabAuction, or this assignment throws ClassCastException.
      id = R.id.fabAuction;
      LoadingFloatingActionButton auctionFab = ViewBindings.findChildViewById(rootView, id);
      if (auctionFab == null) {
        break missingId;
      }

      id = R.id.fabAuctionContainer;
      FrameLayout auctionFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (auctionFabContainer == null) {
        break missingId;
      }

      id = R.id.fabAuctionLoader;
      CustomProgressBar auctionFabLoader = ViewBindings.findChildViewById(rootView, id);
      if (auctionFabLoader == null) {
        break missingId;
      }

      id = R.id.fabAuctionTitle;
      TextView auctionFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (auctionFabTitle == null) {
        break missingId;
      }

      id = R.id.fabCall;
      FloatingActionButton callFab = ViewBindings.findChildViewById(rootView, id);
      if (callFab == null) {
        break missingId;
      }

      id = R.id.fabCallTitle;
      TextView callFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (callFabTitle == null) {
        break missingId;
      }

      id = R.id.fabCancel;
      FloatingActionButton cancelFab = ViewBindings.findChildViewById(rootView, id);
      if (cancelFab == null) {
        break missingId;
      }

      id = R.id.fabCancelLoader;
      CustomProgressBar cancelFabLoader = ViewBindings.findChildViewById(rootView, id);
      if (cancelFabLoader == null) {
        break missingId;
      }

      id = R.id.fabCancelTitle;
      TextView cancelFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelFabTitle == null) {
        break missingId;
      }

      // The title is looked up before its button (fabChatTitle, then fabChatToDriver); the lookup
      // order only decides which missing id is reported first and does not affect the finished
      // binding.
      id = R.id.fabChatTitle;
      TextView chatFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatFabTitle == null) {
        break missingId;
      }

      id = R.id.fabChatToDriver;
      FloatingActionButton chatToDriverFab = ViewBindings.findChildViewById(rootView, id);
      if (chatToDriverFab == null) {
        break missingId;
      }

      id = R.id.fabChatToDriverContainer;
      FrameLayout chatToDriverFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatToDriverFabContainer == null) {
        break missingId;
      }

      id = R.id.fabEdit;
      FloatingActionButton editFab = ViewBindings.findChildViewById(rootView, id);
      if (editFab == null) {
        break missingId;
      }

      id = R.id.fabEditTitle;
      TextView editFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (editFabTitle == null) {
        break missingId;
      }

      id = R.id.fabFeedback;
      FloatingActionButton feedbackFab = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFab == null) {
        break missingId;
      }

      id = R.id.fabFeedbackLoader;
      CustomProgressBar feedbackFabLoader = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFabLoader == null) {
        break missingId;
      }

      id = R.id.fabFeedbackTitle;
      TextView feedbackFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFabTitle == null) {
        break missingId;
      }

      id = R.id.fabRentCarAgreement;
      FloatingActionButton rentCarAgreementFab = ViewBindings.findChildViewById(rootView, id);
      if (rentCarAgreementFab == null) {
        break missingId;
      }

      id = R.id.fabRentCarAgreementTitle;
      TextView rentCarAgreementFabTitle = ViewBindings.findChildViewById(rootView, id);
      if (rentCarAgreementFabTitle == null) {
        break missingId;
      }

      id = R.id.fabSaveTemplate;
      FloatingActionButton saveTemplateFab = ViewBindings.findChildViewById(rootView, id);
      if (saveTemplateFab == null) {
        break missingId;
      }

      id = R.id.fabSaveTemplateLoader;
      CustomProgressBar saveTemplateFabLoader = ViewBindings.findChildViewById(rootView, id);
      if (saveTemplateFabLoader == null) {
        break missingId;
      }

      id = R.id.fabShare;
      FloatingActionButton shareFab = ViewBindings.findChildViewById(rootView, id);
      if (shareFab == null) {
        break missingId;
      }

      // The id says fab, but the lookup is typed MaterialButton, so the layout must place a
      // MaterialButton or a subclass at R.id.fabSos.
      id = R.id.fabSos;
      MaterialButton sosButton = ViewBindings.findChildViewById(rootView, id);
      if (sosButton == null) {
        break missingId;
      }

      id = R.id.fabSosContainer;
      FrameLayout sosContainer = ViewBindings.findChildViewById(rootView, id);
      if (sosContainer == null) {
        break missingId;
      }

      // Typed as View, so this lookup accepts any view class; it fails only when the id is absent.
      id = R.id.half_state_line_view;
      View halfStateLineView = ViewBindings.findChildViewById(rootView, id);
      if (halfStateLineView == null) {
        break missingId;
      }

      id = R.id.holder_information;
      View holderInformationView = ViewBindings.findChildViewById(rootView, id);
      if (holderInformationView == null) {
        break missingId;
      }
      // Like the other nested blocks, holder_information is checked for null as a plain View and
      // then handed to IconTextItemBinding.bind.
      IconTextItemBinding holderInformation = IconTextItemBinding.bind(holderInformationView);

      id = R.id.information_panel;
      ConstraintLayout informationPanel = ViewBindings.findChildViewById(rootView, id);
      if (informationPanel == null) {
        break missingId;
      }

      id = R.id.information_panel_topDivider;
      View informationPanelTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (informationPanelTopDivider == null) {
        break missingId;
      }

      // Group, Barrier and Guideline are ConstraintLayout helper views, so they sit in the tree
      // and are found by id like ordinary views.
      id = R.id.legal_information;
      Group legalInformation = ViewBindings.findChildViewById(rootView, id);
      if (legalInformation == null) {
        break missingId;
      }

      id = R.id.legal_information_text;
      MaterialTextView legalInformationText = ViewBindings.findChildViewById(rootView, id);
      if (legalInformationText == null) {
        break missingId;
      }

      id = R.id.legal_information_top_space;
      View legalInformationTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (legalInformationTopSpace == null) {
        break missingId;
      }

      id = R.id.loader;
      View loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      // LoaderBinding.bind receives the view at R.id.loader; the loader field holds this binding,
      // not the view itself.
      LoaderBinding loader = LoaderBinding.bind(loaderView);

      id = R.id.logotype;
      LogoImageVIew logotype = ViewBindings.findChildViewById(rootView, id);
      if (logotype == null) {
        break missingId;
      }

      id = R.id.map_panel;
      FrameLayout mapPanel = ViewBindings.findChildViewById(rootView, id);
      if (mapPanel == null) {
        break missingId;
      }

      id = R.id.map_progress;
      CustomProgressBar mapProgress = ViewBindings.findChildViewById(rootView, id);
      if (mapProgress == null) {
        break missingId;
      }

      id = R.id.order_buttons_bottomBarrier;
      Barrier orderButtonsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (orderButtonsBottomBarrier == null) {
        break missingId;
      }

      // Two barriers of the same type are looked up one after the other; their variable names must
      // stay matched to their ids, because the constructor cannot tell them apart by type.
      id = R.id.order_buttons_labels_bottomBarrier;
      Barrier orderButtonsLabelsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (orderButtonsLabelsBottomBarrier == null) {
        break missingId;
      }

      id = R.id.order_payment;
      LinearLayout orderPayment = ViewBindings.findChildViewById(rootView, id);
      if (orderPayment == null) {
        break missingId;
      }

      id = R.id.order_payment_description;
      TextView orderPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentDescription == null) {
        break missingId;
      }

      id = R.id.order_payment_divider;
      View orderPaymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentDivider == null) {
        break missingId;
      }

      id = R.id.order_payment_price;
      TextView orderPaymentPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentPrice == null) {
        break missingId;
      }

      id = R.id.order_payments;
      RecyclerView orderPayments = ViewBindings.findChildViewById(rootView, id);
      if (orderPayments == null) {
        break missingId;
      }

      id = R.id.pay2driver_button;
      MaterialButton pay2DriverButton = ViewBindings.findChildViewById(rootView, id);
      if (pay2DriverButton == null) {
        break missingId;
      }

      id = R.id.pay2driver_panel;
      LinearLayout pay2DriverPanel = ViewBindings.findChildViewById(rootView, id);
      if (pay2DriverPanel == null) {
        break missingId;
      }

      id = R.id.popup_panel;
      LinearLayout popupPanel = ViewBindings.findChildViewById(rootView, id);
      if (popupPanel == null) {
        break missingId;
      }

      id = R.id.purchase_price_image;
      AppCompatImageView purchasePriceImage = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceImage == null) {
        break missingId;
      }

      id = R.id.purchase_price_text;
      TextView purchasePriceText = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceText == null) {
        break missingId;
      }

      id = R.id.receipt_panel;
      LinearLayout receiptPanel = ViewBindings.findChildViewById(rootView, id);
      if (receiptPanel == null) {
        break missingId;
      }

      id = R.id.remaining_trip_info;
      TextView remainingTripInfo = ViewBindings.findChildViewById(rootView, id);
      if (remainingTripInfo == null) {
        break missingId;
      }

      id = R.id.route_bottomBarrier;
      Barrier routeBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (routeBottomBarrier == null) {
        break missingId;
      }

      id = R.id.route_info_container;
      LinearLayout routeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeInfoContainer == null) {
        break missingId;
      }

      id = R.id.send_receipt_button;
      MaterialButton sendReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      // Both chips share a type, so a mix-up between services_button1 and services_button2 here
      // would compile and silently wire the wrong chip.
      id = R.id.services_button1;
      TypefacedChip servicesButton1 = ViewBindings.findChildViewById(rootView, id);
      if (servicesButton1 == null) {
        break missingId;
      }

      id = R.id.services_button2;
      TypefacedChip servicesButton2 = ViewBindings.findChildViewById(rootView, id);
      if (servicesButton2 == null) {
        break missingId;
      }

      id = R.id.services_buttons_bottomBarrier;
      Barrier servicesButtonsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (servicesButtonsBottomBarrier == null) {
        break missingId;
      }

      id = R.id.status_bottomBarrier;
      Barrier statusBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (statusBottomBarrier == null) {
        break missingId;
      }

      id = R.id.status_with_driver_photo_bottomBarrier;
      Barrier statusWithDriverPhotoBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (statusWithDriverPhotoBottomBarrier == null) {
        break missingId;
      }

      id = R.id.strip;
      AppCompatImageView strip = ViewBindings.findChildViewById(rootView, id);
      if (strip == null) {
        break missingId;
      }

      id = R.id.toolbar_bottomBarrier;
      Barrier toolbarBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottomBarrier == null) {
        break missingId;
      }

      // A missing Guideline aborts binding like any other view, even though it draws nothing.
      id = R.id.toolbar_topGuideline;
      Guideline toolbarTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopGuideline == null) {
        break missingId;
      }

      id = R.id.trip_container;
      CoordinatorLayout tripContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripContainer == null) {
        break missingId;
      }

      id = R.id.trip_content;
      NestedScrollView tripContent = ViewBindings.findChildViewById(rootView, id);
      if (tripContent == null) {
        break missingId;
      }

      id = R.id.trip_date;
      TextView tripDate = ViewBindings.findChildViewById(rootView, id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.trip_status;
      TextView tripStatus = ViewBindings.findChildViewById(rootView, id);
      if (tripStatus == null) {
        break missingId;
      }

      id = R.id.tv_osm_copyright;
      View osmCopyrightView = ViewBindings.findChildViewById(rootView, id);
      if (osmCopyrightView == null) {
        break missingId;
      }
      // The id tv_osm_copyright names a nested block, so the view found here is passed to
      // OsmCopyrightBinding.bind rather than stored directly.
      OsmCopyrightBinding osmCopyright = OsmCopyrightBinding.bind(osmCopyrightView);

      id = R.id.tvSpeedUpTooltip;
      TextView speedUpTooltip = ViewBindings.findChildViewById(rootView, id);
      if (speedUpTooltip == null) {
        break missingId;
      }

      id = R.id.zoom_controls;
      View zoomControlsView = ViewBindings.findChildViewById(rootView, id);
      if (zoomControlsView == null) {
        break missingId;
      }
      ZoomControlsBinding zoomControls = ZoomControlsBinding.bind(zoomControlsView);

      // The views from trip_top_views_container to car_panel are checked after all the earlier
      // ones, so an absent id among them is reported only once every earlier id is present.
      id = R.id.trip_top_views_container;
      FrameLayout tripTopViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripTopViewsContainer == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      AppCompatImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.photo_button;
      FloatingActionButton photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.progress_panel;
      FrameLayout progressPanel = ViewBindings.findChildViewById(rootView, id);
      if (progressPanel == null) {
        break missingId;
      }

      id = R.id.rating_view;
      RatingView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.sheet_container;
      FrameLayout sheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetContainer == null) {
        break missingId;
      }

      id = R.id.sheet_content;
      View sheetContentView = ViewBindings.findChildViewById(rootView, id);
      if (sheetContentView == null) {
        break missingId;
      }
      // TripSheetContentBinding.bind is given the view at R.id.sheet_content; like the other
      // nested binds, it runs before carPanel is looked up.
      TripSheetContentBinding sheetContent = TripSheetContentBinding.bind(sheetContentView);

      id = R.id.car_panel;
      View carPanelView = ViewBindings.findChildViewById(rootView, id);
      if (carPanelView == null) {
        break missingId;
      }
      // This is the last step that can fail inside the block; once it completes, every required
      // view has been found.
      TripCarPanelBinding carPanel = TripCarPanelBinding.bind(carPanelView);

      // Reached only when no check broke out of the block. The root is cast again for the rootView
      // argument, so the first two arguments are the same object, and the rest follow the
      // constructor's exact parameter order.
      return new TripBinding((ConstraintLayout) rootView, container, auctionBottomBarrier,
          auctionOffers, auctionTitle, auctionTitleBottomBarrier, footerButton,
          pay2DriverFloatingButton, backButton, commentImage, commentText, confirmCode,
          speedUpTooltipCard, deliveryInfoImage, deliveryInfoText, driverEvp, driverPhoto,
          driverPhotoFrame, extraOptionsInfoImage, extraOptionsInfoText, auctionFab,
          auctionFabContainer, auctionFabLoader, auctionFabTitle, callFab, callFabTitle, cancelFab,
          cancelFabLoader, cancelFabTitle, chatFabTitle, chatToDriverFab, chatToDriverFabContainer,
          editFab, editFabTitle, feedbackFab, feedbackFabLoader, feedbackFabTitle,
          rentCarAgreementFab, rentCarAgreementFabTitle, saveTemplateFab, saveTemplateFabLoader,
          shareFab, sosButton, sosContainer, halfStateLineView, holderInformation, informationPanel,
          informationPanelTopDivider, legalInformation, legalInformationText,
          legalInformationTopSpace, loader, logotype, mapPanel, mapProgress,
          orderButtonsBottomBarrier, orderButtonsLabelsBottomBarrier, orderPayment,
          orderPaymentDescription, orderPaymentDivider, orderPaymentPrice, orderPayments,
          pay2DriverButton, pay2DriverPanel, popupPanel, purchasePriceImage, purchasePriceText,
          receiptPanel, remainingTripInfo, routeBottomBarrier, routeInfoContainer, sendReceiptButton,
          servicesButton1, servicesButton2, servicesButtonsBottomBarrier, statusBottomBarrier,
          statusWithDriverPhotoBottomBarrier, strip, toolbarBottomBarrier, toolbarTopGuideline,
          tripContainer, tripContent, tripDate, tripStatus, osmCopyright, speedUpTooltip,
          zoomControls, tripTopViewsContainer, favoriteButton, photoButton, errorPanel, progressPanel, ratingView, sheetContainer, sheetContent, carPanel);
    }
    // Reached only through a break, so id holds the first missing view's id.
    // Resources.getResourceName turns it into a name of the form package:type/entry, such as
    // <package>:id/auction_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, for example "Missing required view with
    // ID: <package>:id/strip", reports a missing view; a wrong root type or view type surfaces
    // instead as ClassCastException from the casts above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
