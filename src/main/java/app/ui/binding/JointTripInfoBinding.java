/*
 * Gives typed access to every view the activity_joint_trip_info layout must contain, so screen
 * code reads fields instead of calling findViewById. Both inflate overloads build the tree from
 * that layout and pass its root to bind. bind looks up each required descendant by id in a fixed
 * order and wraps four of the found views in nested binding objects. It then either gives
 * everything to the private constructor or throws for the first id that is absent. The result
 * holds only these references and the root; clRoot and getRoot return the same ConstraintLayout
 * object.
 */
package app.ui.binding;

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
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import com.priravik.priravik.ui.widgets.RatingView;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import com.priravik.priravik.ui.widgets.TypefacedChip;

public final class JointTripInfoBinding {
   @NonNull
   private final ConstraintLayout rootView;
   /**
    * Each public field is final and set once in the constructor, and nothing here reassigns it, so
    * a holder may keep any of these references for as long as it keeps the binding.
    */
   @NonNull
   public final TextAccentButton bFooter;
   @NonNull
   public final MaterialButton bReportTrip;
   @NonNull
   public final FloatingActionButton backButton;
   @NonNull
   public final TypefacedChip chipSeatsCount;
   @NonNull
   public final ConstraintLayout clInformationPanel;
   /**
    * Not looked up: bind casts the root itself into this field, so it never refers to a child
    * view.
    */
   @NonNull
   public final ConstraintLayout clRoot;
   @NonNull
   public final ConstraintLayout clScrollContainer;
   @NonNull
   public final CardView cvRatingContainer;
   @NonNull
   public final FloatingActionButton fabCall;
   @NonNull
   public final FloatingActionButton fabCancel;
   @NonNull
   public final FloatingActionButton fabChatToDriver;
   @NonNull
   public final FloatingActionButton fabFeedback;
   @NonNull
   public final CustomProgressBar fabFeedbackLoader;
   @NonNull
   public final FloatingActionButton fabShare;
   @NonNull
   public final FrameLayout flChatToDriverContainer;
   @NonNull
   public final FrameLayout flDriverPhotoFrame;
   @NonNull
   public final View halfStateLineView;
   @NonNull
   public final AppCompatImageView ivComment;
   @NonNull
   public final ShapeableImageView ivDriverPhoto;
   @NonNull
   public final LinearLayout llPaymentContainer;
   @NonNull
   public final LinearLayout llRatingContainer;
   @NonNull
   public final LinearLayout llRouteInfoContainer;
   @NonNull
   public final LinearLayout llTripButtons;
   /**
    * Holds a ProgressBarBinding built from the view with id loader, not that view itself. Code
    * reaches the view through the nested binding.
    */
   @NonNull
   public final ProgressBarBinding loader;
   @NonNull
   public final LogoImageVIew logotype;
   @NonNull
   public final FrameLayout mapPanel;
   @NonNull
   public final CustomProgressBar mapProgress;
   /**
    * Barrier and Guideline are ConstraintLayout helpers that position other views rather than draw
    * anything. bind still requires each of them to be present and throws if one is absent.
    */
   @NonNull
   public final Barrier orderButtonsBottomBarrier;
   @NonNull
   public final Barrier orderButtonsLabelsBottomBarrier;
   @NonNull
   public final CustomProgressBar pbCallLoader;
   @NonNull
   public final CustomProgressBar pbPhotoLoader;
   @NonNull
   public final Barrier routeBottomBarrier;
   @NonNull
   public final RatingView rvRating;
   @NonNull
   public final Barrier statusBottomBarrier;
   @NonNull
   public final AppCompatImageView strip;
   @NonNull
   public final Barrier toolbarBottomBarrier;
   @NonNull
   public final Guideline toolbarTopGuideline;
   @NonNull
   public final CoordinatorLayout tripContainer;
   @NonNull
   public final NestedScrollView tripContent;
   @NonNull
   public final TextView tvCallTitle;
   @NonNull
   public final TextView tvCancelTitle;
   @NonNull
   public final TextView tvChatTitle;
   @NonNull
   public final TextView tvComment;
   @NonNull
   public final TextView tvFeedbackTitle;
   /**
    * A TextViewBinding wrapping the view found under tv_osm_copyright rather than a TextView, so
    * its contents are reached through the nested binding.
    */
   @NonNull
   public final TextViewBinding tvOsmCopyright;
   @NonNull
   public final TextView tvPrice;
   @NonNull
   public final TextView tvPriceDescription;
   @NonNull
   public final TextView tvRatingLabel;
   @NonNull
   public final TextView tvRatingValue;
   @NonNull
   public final TextView tvTripDate;
   @NonNull
   public final TextView tvTripStatus;
   @NonNull
   public final View vInitPlaceholder;
   @NonNull
   public final View vRatingDivider;
   /**
    * A nested ZoomControlsBinding built from the view with id zoom_controls. As with loader, the
    * raw view is not kept in a field of its own.
    */
   @NonNull
   public final ZoomControlsBinding zoomControls;

   /**
    * Another nested TextViewBinding, built from the view with id trip_info. Like every field below
    * it, it is filled by a lookup that aborts bind when the id is missing, so these views are as
    * required as the earlier ones.
    */
   @NonNull
   public final TextViewBinding tripInfo;

   @NonNull
   public final AppCompatImageView qrImage;

   @NonNull
   public final FrameLayout qrCode;

   @NonNull
   public final FrameLayout chatBadge;

   @NonNull
   public final FrameLayout pointsLayer;

   @NonNull
   public final LinearLayout routePoints;

   @NonNull
   public final TextView tripTitle;

   @NonNull
   public final TextView tripSubtitle;

   @NonNull
   public final TextView tripHeader;

   @NonNull
   public final TextView tripCancelLabel;

   @NonNull
   public final TextView tripCommentLabel;

   @NonNull
   public final LinearLayout tripCommentContainer;

   @NonNull
   public final LinearLayout extraInfo;

   /**
    * Stores each argument in the field of the same name. The parameters are positional, and many
    * neighbours share a type (TextView, FrameLayout, Barrier, CustomProgressBar,
    * FloatingActionButton). Swapping two of them against the call in bind would compile and then
    * wire the wrong views to the wrong fields.
    */
   private JointTripInfoBinding(@NonNull ConstraintLayout rootView,
                                @NonNull TextAccentButton bFooter,
                                @NonNull MaterialButton bReportTrip,
                                @NonNull FloatingActionButton backButton,
                                @NonNull TypefacedChip chipSeatsCount,
                                @NonNull ConstraintLayout clInformationPanel,
                                @NonNull ConstraintLayout clRoot,
                                @NonNull ConstraintLayout clScrollContainer,
                                @NonNull CardView cvRatingContainer,
                                @NonNull FloatingActionButton fabCall,
                                @NonNull FloatingActionButton fabCancel,
                                @NonNull FloatingActionButton fabChatToDriver,
                                @NonNull FloatingActionButton fabFeedback,
                                @NonNull CustomProgressBar fabFeedbackLoader,
                                @NonNull FloatingActionButton fabShare,
                                @NonNull FrameLayout flChatToDriverContainer,
                                @NonNull FrameLayout flDriverPhotoFrame,
                                @NonNull View halfStateLineView,
                                @NonNull AppCompatImageView ivComment,
                                @NonNull ShapeableImageView ivDriverPhoto,
                                @NonNull LinearLayout llPaymentContainer,
                                @NonNull LinearLayout llRatingContainer,
                                @NonNull LinearLayout llRouteInfoContainer,
                                @NonNull LinearLayout llTripButtons,
                                @NonNull ProgressBarBinding loader,
                                @NonNull LogoImageVIew logotype,
                                @NonNull FrameLayout mapPanel,
                                @NonNull CustomProgressBar mapProgress,
                                @NonNull Barrier orderButtonsBottomBarrier,
                                @NonNull Barrier orderButtonsLabelsBottomBarrier,
                                @NonNull CustomProgressBar pbCallLoader,
                                @NonNull CustomProgressBar pbPhotoLoader,
                                @NonNull Barrier routeBottomBarrier,
                                @NonNull RatingView rvRating,
                                @NonNull Barrier statusBottomBarrier,
                                @NonNull AppCompatImageView strip,
                                @NonNull Barrier toolbarBottomBarrier,
                                @NonNull Guideline toolbarTopGuideline,
                                @NonNull CoordinatorLayout tripContainer,
                                @NonNull NestedScrollView tripContent,
                                @NonNull TextView tvCallTitle,
                                @NonNull TextView tvCancelTitle,
                                @NonNull TextView tvChatTitle,
                                @NonNull TextView tvComment,
                                @NonNull TextView tvFeedbackTitle,
                                @NonNull TextViewBinding tvOsmCopyright,
                                @NonNull TextView tvPrice,
                                @NonNull TextView tvPriceDescription,
                                @NonNull TextView tvRatingLabel,
                                @NonNull TextView tvRatingValue,
                                @NonNull TextView tvTripDate,
                                @NonNull TextView tvTripStatus,
                                @NonNull View vInitPlaceholder,
                                @NonNull View vRatingDivider,
                                @NonNull ZoomControlsBinding zoomControls,
                                @NonNull TextViewBinding tripInfo,
                                @NonNull AppCompatImageView qrImage,
                                @NonNull FrameLayout qrCode,
                                @NonNull FrameLayout chatBadge,
                                @NonNull FrameLayout pointsLayer,
                                @NonNull LinearLayout routePoints,
                                @NonNull TextView tripTitle,
                                @NonNull TextView tripSubtitle,
                                @NonNull TextView tripHeader,
                                @NonNull TextView tripCancelLabel,
                                @NonNull TextView tripCommentLabel,
                                @NonNull LinearLayout tripCommentContainer,
                                @NonNull LinearLayout extraInfo) {
      this.rootView = rootView;
      this.bFooter = bFooter;
      this.bReportTrip = bReportTrip;
      this.backButton = backButton;
      this.chipSeatsCount = chipSeatsCount;
      this.clInformationPanel = clInformationPanel;
      this.clRoot = clRoot;
      this.clScrollContainer = clScrollContainer;
      this.cvRatingContainer = cvRatingContainer;
      this.fabCall = fabCall;
      this.fabCancel = fabCancel;
      this.fabChatToDriver = fabChatToDriver;
      this.fabFeedback = fabFeedback;
      this.fabFeedbackLoader = fabFeedbackLoader;
      this.fabShare = fabShare;
      this.flChatToDriverContainer = flChatToDriverContainer;
      this.flDriverPhotoFrame = flDriverPhotoFrame;
      this.halfStateLineView = halfStateLineView;
      this.ivComment = ivComment;
      this.ivDriverPhoto = ivDriverPhoto;
      this.llPaymentContainer = llPaymentContainer;
      this.llRatingContainer = llRatingContainer;
      this.llRouteInfoContainer = llRouteInfoContainer;
      this.llTripButtons = llTripButtons;
      this.loader = loader;
      this.logotype = logotype;
      this.mapPanel = mapPanel;
      this.mapProgress = mapProgress;
      this.orderButtonsBottomBarrier = orderButtonsBottomBarrier;
      this.orderButtonsLabelsBottomBarrier = orderButtonsLabelsBottomBarrier;
      this.pbCallLoader = pbCallLoader;
      this.pbPhotoLoader = pbPhotoLoader;
      this.routeBottomBarrier = routeBottomBarrier;
      this.rvRating = rvRating;
      this.statusBottomBarrier = statusBottomBarrier;
      this.strip = strip;
      this.toolbarBottomBarrier = toolbarBottomBarrier;
      this.toolbarTopGuideline = toolbarTopGuideline;
      this.tripContainer = tripContainer;
      this.tripContent = tripContent;
      this.tvCallTitle = tvCallTitle;
      this.tvCancelTitle = tvCancelTitle;
      this.tvChatTitle = tvChatTitle;
      this.tvComment = tvComment;
      this.tvFeedbackTitle = tvFeedbackTitle;
      this.tvOsmCopyright = tvOsmCopyright;
      this.tvPrice = tvPrice;
      this.tvPriceDescription = tvPriceDescription;
      this.tvRatingLabel = tvRatingLabel;
      this.tvRatingValue = tvRatingValue;
      this.tvTripDate = tvTripDate;
      this.tvTripStatus = tvTripStatus;
      this.vInitPlaceholder = vInitPlaceholder;
      this.vRatingDivider = vRatingDivider;
      this.zoomControls = zoomControls;
      this.tripInfo = tripInfo;
      this.qrImage = qrImage;
      this.qrCode = qrCode;
      this.chatBadge = chatBadge;
      this.pointsLayer = pointsLayer;
      this.routePoints = routePoints;
      this.tripTitle = tripTitle;
      this.tripSubtitle = tripSubtitle;
      this.tripHeader = tripHeader;
      this.tripCancelLabel = tripCancelLabel;
      this.tripCommentLabel = tripCommentLabel;
      this.tripCommentContainer = tripCommentContainer;
      this.extraInfo = extraInfo;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static JointTripInfoBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent. LayoutInflater then ignores the root's layout_ attributes, so the
      // root has no layout params from a parent until code adds it to one.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static JointTripInfoBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      // attachToParent is passed as false so that inflate returns the new root rather than the
      // parent. parent is still given so it can generate layout params for the root from its
      // layout_ attributes.
      View root = inflater.inflate(R.layout.activity_joint_trip_info, parent, false);
      if (attachToParent) {
        // Reached only when attachToParent is true, and it dereferences parent, so that
        // combination needs a non-null parent.
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static JointTripInfoBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block with its id, which is then reported.
      int id;
      // Worked case: fabCall is the eighth lookup. If the layout lacks it, the seven lookups
      // before it succeed, the eighth returns null, id still holds R.id.fabCall, and the break
      // skips every later lookup and the constructor call.
      missingId: {
        // Lookups run in this fixed order, and the first null ends bind. Views after it are never
        // looked up, so a layout missing two ids reports only the one checked earlier.
        id = R.id.bFooter;
        TextAccentButton bFooter = ViewBindings.findChildViewById(rootView, id);
        if (bFooter == null) {
          break missingId;
        }

        id = R.id.bReportTrip;
        MaterialButton bReportTrip = ViewBindings.findChildViewById(rootView, id);
        if (bReportTrip == null) {
          break missingId;
        }

        id = R.id.back_button;
        FloatingActionButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
          break missingId;
        }

        id = R.id.chipSeatsCount;
        TypefacedChip chipSeatsCount = ViewBindings.findChildViewById(rootView, id);
        if (chipSeatsCount == null) {
          break missingId;
        }

        id = R.id.clInformationPanel;
        ConstraintLayout clInformationPanel = ViewBindings.findChildViewById(rootView, id);
        if (clInformationPanel == null) {
          break missingId;
        }

        // The root is cast here, after five lookups. A missing view among bFooter through
        // clInformationPanel is therefore reported before a wrong root type could raise
        // ClassCastException. The constructor call casts the same root again for rootView.
        ConstraintLayout clRoot = (ConstraintLayout) rootView;

        id = R.id.clScrollContainer;
        ConstraintLayout clScrollContainer = ViewBindings.findChildViewById(rootView, id);
        if (clScrollContainer == null) {
          break missingId;
        }

        id = R.id.cvRatingContainer;
        CardView cvRatingContainer = ViewBindings.findChildViewById(rootView, id);
        if (cvRatingContainer == null) {
          break missingId;
        }

        id = R.id.fabCall;
        FloatingActionButton fabCall = ViewBindings.findChildViewById(rootView, id);
        if (fabCall == null) {
          break missingId;
        }

        id = R.id.fabCancel;
        FloatingActionButton fabCancel = ViewBindings.findChildViewById(rootView, id);
        if (fabCancel == null) {
          break missingId;
        }

        id = R.id.fabChatToDriver;
        FloatingActionButton fabChatToDriver = ViewBindings.findChildViewById(rootView, id);
        if (fabChatToDriver == null) {
          break missingId;
        }

        id = R.id.fabFeedback;
        FloatingActionButton fabFeedback = ViewBindings.findChildViewById(rootView, id);
        if (fabFeedback == null) {
          break missingId;
        }

        id = R.id.fabFeedbackLoader;
        CustomProgressBar fabFeedbackLoader = ViewBindings.findChildViewById(rootView, id);
        if (fabFeedbackLoader == null) {
          break missingId;
        }

        id = R.id.fabShare;
        FloatingActionButton fabShare = ViewBindings.findChildViewById(rootView, id);
        if (fabShare == null) {
          break missingId;
        }

        id = R.id.flChatToDriverContainer;
        FrameLayout flChatToDriverContainer = ViewBindings.findChildViewById(rootView, id);
        if (flChatToDriverContainer == null) {
          break missingId;
        }

        id = R.id.flDriverPhotoFrame;
        FrameLayout flDriverPhotoFrame = ViewBindings.findChildViewById(rootView, id);
        if (flDriverPhotoFrame == null) {
          break missingId;
        }

        // Declared as plain View, so any view class under this id passes. The typed lookups fail
        // with ClassCastException when the view found has a class that does not fit their declared
        // local type.
        id = R.id.half_state_line_view;
        View halfStateLineView = ViewBindings.findChildViewById(rootView, id);
        if (halfStateLineView == null) {
          break missingId;
        }

        id = R.id.ivComment;
        AppCompatImageView ivComment = ViewBindings.findChildViewById(rootView, id);
        if (ivComment == null) {
          break missingId;
        }

        id = R.id.ivDriverPhoto;
        ShapeableImageView ivDriverPhoto = ViewBindings.findChildViewById(rootView, id);
        if (ivDriverPhoto == null) {
          break missingId;
        }

        id = R.id.llPaymentContainer;
        LinearLayout llPaymentContainer = ViewBindings.findChildViewById(rootView, id);
        if (llPaymentContainer == null) {
          break missingId;
        }

        id = R.id.llRatingContainer;
        LinearLayout llRatingContainer = ViewBindings.findChildViewById(rootView, id);
        if (llRatingContainer == null) {
          break missingId;
        }

        id = R.id.llRouteInfoContainer;
        LinearLayout llRouteInfoContainer = ViewBindings.findChildViewById(rootView, id);
        if (llRouteInfoContainer == null) {
          break missingId;
        }

        id = R.id.llTripButtons;
        LinearLayout llTripButtons = ViewBindings.findChildViewById(rootView, id);
        if (llTripButtons == null) {
          break missingId;
        }

        id = R.id.loader;
        // Fetched as a plain View because only the nested binding needs its concrete type. The
        // null check comes first, so ProgressBarBinding.bind is never handed null from here.
        View loader = ViewBindings.findChildViewById(rootView, id);
        if (loader == null) {
          break missingId;
        }
        // The local binding, not the view, is what reaches the constructor and the loader field.
        ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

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
        // Barrier and Guideline lookups use the same generic call as ordinary views, so each
        // declared type must match the class in the layout, or the assignment throws
        // ClassCastException.
        Barrier orderButtonsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
        if (orderButtonsBottomBarrier == null) {
          break missingId;
        }

        id = R.id.order_buttons_labels_bottomBarrier;
        Barrier orderButtonsLabelsBottomBarrier = ViewBindings.findChildViewById(rootView, id);
        if (orderButtonsLabelsBottomBarrier == null) {
          break missingId;
        }

        id = R.id.pbCallLoader;
        CustomProgressBar pbCallLoader = ViewBindings.findChildViewById(rootView, id);
        if (pbCallLoader == null) {
          break missingId;
        }

        id = R.id.pbPhotoLoader;
        CustomProgressBar pbPhotoLoader = ViewBindings.findChildViewById(rootView, id);
        if (pbPhotoLoader == null) {
          break missingId;
        }

        id = R.id.route_bottomBarrier;
        Barrier routeBottomBarrier = ViewBindings.findChildViewById(rootView, id);
        if (routeBottomBarrier == null) {
          break missingId;
        }

        id = R.id.rvRating;
        RatingView rvRating = ViewBindings.findChildViewById(rootView, id);
        if (rvRating == null) {
          break missingId;
        }

        id = R.id.status_bottomBarrier;
        Barrier statusBottomBarrier = ViewBindings.findChildViewById(rootView, id);
        if (statusBottomBarrier == null) {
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

        id = R.id.tvCallTitle;
        TextView tvCallTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvCallTitle == null) {
          break missingId;
        }

        id = R.id.tvCancelTitle;
        TextView tvCancelTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvCancelTitle == null) {
          break missingId;
        }

        id = R.id.tvChatTitle;
        TextView tvChatTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvChatTitle == null) {
          break missingId;
        }

        id = R.id.tvComment;
        TextView tvComment = ViewBindings.findChildViewById(rootView, id);
        if (tvComment == null) {
          break missingId;
        }

        id = R.id.tvFeedbackTitle;
        TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvFeedbackTitle == null) {
          break missingId;
        }

        id = R.id.tv_osm_copyright;
        // Same three steps as loader: look up as View, check for null, then wrap. Only the wrapped
        // binding is passed on.
        View tvOsmCopyright = ViewBindings.findChildViewById(rootView, id);
        if (tvOsmCopyright == null) {
          break missingId;
        }
        TextViewBinding binding_tvOsmCopyright = TextViewBinding.bind(tvOsmCopyright);

        id = R.id.tvPrice;
        TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
        if (tvPrice == null) {
          break missingId;
        }

        id = R.id.tvPriceDescription;
        TextView tvPriceDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvPriceDescription == null) {
          break missingId;
        }

        id = R.id.tvRatingLabel;
        TextView tvRatingLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvRatingLabel == null) {
          break missingId;
        }

        id = R.id.tvRatingValue;
        TextView tvRatingValue = ViewBindings.findChildViewById(rootView, id);
        if (tvRatingValue == null) {
          break missingId;
        }

        id = R.id.tvTripDate;
        TextView tvTripDate = ViewBindings.findChildViewById(rootView, id);
        if (tvTripDate == null) {
          break missingId;
        }

        id = R.id.tvTripStatus;
        TextView tvTripStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvTripStatus == null) {
          break missingId;
        }

        id = R.id.vInitPlaceholder;
        View vInitPlaceholder = ViewBindings.findChildViewById(rootView, id);
        if (vInitPlaceholder == null) {
          break missingId;
        }

        id = R.id.vRatingDivider;
        View vRatingDivider = ViewBindings.findChildViewById(rootView, id);
        if (vRatingDivider == null) {
          break missingId;
        }

        id = R.id.zoom_controls;
        // The zoom controls follow the same look-up, check and wrap pattern. A wrapping failure
        // would come from ZoomControlsBinding.bind, not from the missing-id report below.
        View zoomControls = ViewBindings.findChildViewById(rootView, id);
        if (zoomControls == null) {
          break missingId;
        }
        ZoomControlsBinding binding_zoomControls = ZoomControlsBinding.bind(zoomControls);

        // The views below are the ones the joint trip screen reads besides those above.
        id = R.id.trip_info;
        // The local is named tripInfoView so that tripInfo can hold the wrapped binding, which is
        // what the constructor receives.
        View tripInfoView = ViewBindings.findChildViewById(rootView, id);
        if (tripInfoView == null) {
          break missingId;
        }
        TextViewBinding tripInfo = TextViewBinding.bind(tripInfoView);

        id = R.id.qr_image;
        AppCompatImageView qrImage = ViewBindings.findChildViewById(rootView, id);
        if (qrImage == null) {
          break missingId;
        }

        id = R.id.qr_code;
        FrameLayout qrCode = ViewBindings.findChildViewById(rootView, id);
        if (qrCode == null) {
          break missingId;
        }

        id = R.id.chat_badge;
        FrameLayout chatBadge = ViewBindings.findChildViewById(rootView, id);
        if (chatBadge == null) {
          break missingId;
        }

        id = R.id.points_layer;
        FrameLayout pointsLayer = ViewBindings.findChildViewById(rootView, id);
        if (pointsLayer == null) {
          break missingId;
        }

        id = R.id.route_points;
        LinearLayout routePoints = ViewBindings.findChildViewById(rootView, id);
        if (routePoints == null) {
          break missingId;
        }

        id = R.id.trip_title;
        TextView tripTitle = ViewBindings.findChildViewById(rootView, id);
        if (tripTitle == null) {
          break missingId;
        }

        id = R.id.trip_subtitle;
        TextView tripSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tripSubtitle == null) {
          break missingId;
        }

        id = R.id.trip_header;
        TextView tripHeader = ViewBindings.findChildViewById(rootView, id);
        if (tripHeader == null) {
          break missingId;
        }

        id = R.id.trip_cancel_label;
        TextView tripCancelLabel = ViewBindings.findChildViewById(rootView, id);
        if (tripCancelLabel == null) {
          break missingId;
        }

        id = R.id.trip_comment_label;
        TextView tripCommentLabel = ViewBindings.findChildViewById(rootView, id);
        if (tripCommentLabel == null) {
          break missingId;
        }

        id = R.id.trip_comment_container;
        LinearLayout tripCommentContainer = ViewBindings.findChildViewById(rootView, id);
        if (tripCommentContainer == null) {
          break missingId;
        }

        id = R.id.extra_info;
        // Last lookup. Control reaches the constructor call only after this succeeds, so every
        // view field of the result refers to a view that was found.
        LinearLayout extraInfo = ViewBindings.findChildViewById(rootView, id);
        if (extraInfo == null) {
          break missingId;
        }

        // Argument order mirrors the constructor one for one. clRoot sits between
        // clInformationPanel and clScrollContainer, and binding_loader, binding_tvOsmCopyright,
        // binding_zoomControls and tripInfo pass the nested bindings in the places where the
        // constructor expects those types.
        return new JointTripInfoBinding((ConstraintLayout) rootView, bFooter, bReportTrip,
            backButton, chipSeatsCount, clInformationPanel, clRoot, clScrollContainer,
            cvRatingContainer, fabCall, fabCancel, fabChatToDriver, fabFeedback,
            fabFeedbackLoader, fabShare, flChatToDriverContainer, flDriverPhotoFrame,
            halfStateLineView, ivComment, ivDriverPhoto, llPaymentContainer, llRatingContainer,
            llRouteInfoContainer, llTripButtons, binding_loader, logotype, mapPanel, mapProgress,
            orderButtonsBottomBarrier, orderButtonsLabelsBottomBarrier, pbCallLoader, pbPhotoLoader,
            routeBottomBarrier, rvRating, statusBottomBarrier, strip, toolbarBottomBarrier,
            toolbarTopGuideline, tripContainer, tripContent, tvCallTitle, tvCancelTitle,
            tvChatTitle, tvComment, tvFeedbackTitle, binding_tvOsmCopyright, tvPrice,
            tvPriceDescription, tvRatingLabel, tvRatingValue, tvTripDate, tvTripStatus,
            vInitPlaceholder, vRatingDivider, binding_zoomControls, tripInfo, qrImage, qrCode, chatBadge, pointsLayer, routePoints, tripTitle, tripSubtitle, tripHeader, tripCancelLabel, tripCommentLabel, tripCommentContainer, extraInfo);
      }
      // Runs only after a break. getResourceName turns the id stored before the failed lookup into
      // its package:type/entry name.
      String missingId = rootView.getResources().getResourceName(id);
      // The message joins a fixed prefix with that name. For example, a layout without qr_image
      // yields a message ending in id/qr_image, even if later ids are missing too.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
