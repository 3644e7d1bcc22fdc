/*
 * Wraps an order panel layout rooted in a FrameLayout in an object holding typed references to
 * twenty-one of its descendants. These range from custom action buttons and route point views to
 * ConstraintLayout barriers and a group. inflate creates the layout from its resource and passes
 * it to bind, which may also be called on a view inflated elsewhere. bind looks up every child by
 * id in a fixed order and wraps one of them in ShimmerItemsBinding. It then either returns a fully
 * populated instance or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.OrderActionButtonView;
import com.priravik.priravik.ui.widgets.PriceTextAccentButton;
import com.priravik.priravik.ui.widgets.RoutePointView;
import com.priravik.priravik.ui.widgets.SearchJointTripsButton;

public final class OrderPanelBinding {
    /**
     * The view passed to bind, cast to FrameLayout; the lookups search only its descendants, so
     * panelContainer and the other containers are never the root itself.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final OrderActionButtonView details;
    @NonNull
    public final ShapeableImageView detailsShimmer;
    @NonNull
    public final PriceTextAccentButton order;
    @NonNull
    public final OrderActionButtonView payment;
    @NonNull
    public final ShapeableImageView paymentShimmer;
    @NonNull
    public final SearchJointTripsButton searchJointTrips;
    @NonNull
    public final OrderActionButtonView tariff;
    @NonNull
    public final ShapeableImageView tariffShimmer;
    @NonNull
    public final OrderActionButtonView time;
    /**
     * Barrier and Group are ConstraintLayout helpers that are themselves views in the hierarchy,
     * which is why they can be found by id and held like the other children.
     */
    @NonNull
    public final Barrier pointsBarrier;
    @NonNull
    public final Barrier tariffsAndOptionsBarrier;
    @NonNull
    public final ConstraintLayout panelContainer;
    @NonNull
    public final FrameLayout categoriesContainer;
    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final Group actionButtonsGroup;
    @NonNull
    public final RoutePointView from;
    @NonNull
    public final RoutePointView to;
    @NonNull
    public final RecyclerView categories;
    /**
     * A nested binding built from the shimmerCategories view rather than the view itself.
     */
    @NonNull
    public final ShimmerItemsBinding categoriesShimmer;
    @NonNull
    public final MaterialTextView rentCarAgreement;
    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View orderSpace;
    /**
     * Private; bind is the only caller, and it passes all twenty-two references in field order.
     */
    private OrderPanelBinding(@NonNull FrameLayout rootView, @NonNull OrderActionButtonView details,
            @NonNull ShapeableImageView detailsShimmer, @NonNull PriceTextAccentButton order,
            @NonNull OrderActionButtonView payment, @NonNull ShapeableImageView paymentShimmer,
            @NonNull SearchJointTripsButton searchJointTrips, @NonNull OrderActionButtonView tariff,
            @NonNull ShapeableImageView tariffShimmer, @NonNull OrderActionButtonView time,
            @NonNull Barrier pointsBarrier, @NonNull Barrier tariffsAndOptionsBarrier,
            @NonNull ConstraintLayout panelContainer, @NonNull FrameLayout categoriesContainer,
            @NonNull FrameLayout mapContainer, @NonNull Group actionButtonsGroup,
            @NonNull RoutePointView from, @NonNull RoutePointView to,
            @NonNull RecyclerView categories, @NonNull ShimmerItemsBinding categoriesShimmer,
            @NonNull MaterialTextView rentCarAgreement, @NonNull View orderSpace) {
        this.rootView = rootView;
        this.details = details;
        this.detailsShimmer = detailsShimmer;
        this.order = order;
        this.payment = payment;
        this.paymentShimmer = paymentShimmer;
        this.searchJointTrips = searchJointTrips;
        this.tariff = tariff;
        this.tariffShimmer = tariffShimmer;
        this.time = time;
        this.pointsBarrier = pointsBarrier;
        this.tariffsAndOptionsBarrier = tariffsAndOptionsBarrier;
        this.panelContainer = panelContainer;
        this.categoriesContainer = categoriesContainer;
        this.mapContainer = mapContainer;
        this.actionButtonsGroup = actionButtonsGroup;
        this.from = from;
        this.to = to;
        this.categories = categories;
        this.categoriesShimmer = categoriesShimmer;
        this.rentCarAgreement = rentCarAgreement;
        this.orderSpace = orderSpace;
    }

    /**
     * Returns the FrameLayout root, the single view through which the whole panel is attached or
     * returned.
     */
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null whenever attachToParent is true, because attaching is done by
     * parent.addView rather than by the inflater.
     */
    @NonNull
    public static OrderPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent with attach set to false still lets LayoutInflater create layout params
        // for the root from parent, and the addView below then uses them.
        View root = inflater.inflate(R.layout.fragment_order_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is always built from the inflated root, whether or not it was attached.
        return bind(root);
    }

    /**
     * The twenty-one lookups run in the order written, so the exception names the earliest absent
     * id; for example, if bTime and rvCategories are both missing, the block breaks at bTime and
     * rvCategories is never searched.
     */
    @NonNull
    public static OrderPanelBinding bind(@NonNull View rootView) {
        // A missing child view leaves this block with its id kept in id.
        int id;
        missingId: {
            id = R.id.bDetails;
            OrderActionButtonView details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            id = R.id.bDetailsShimmer;
            ShapeableImageView detailsShimmer = ViewBindings.findChildViewById(rootView, id);
            if (detailsShimmer == null) {
                break missingId;
            }

            id = R.id.bOrder;
            PriceTextAccentButton order = ViewBindings.findChildViewById(rootView, id);
            if (order == null) {
                break missingId;
            }

            id = R.id.bPayment;
            OrderActionButtonView payment = ViewBindings.findChildViewById(rootView, id);
            if (payment == null) {
                break missingId;
            }

            id = R.id.bPaymentShimmer;
            ShapeableImageView paymentShimmer = ViewBindings.findChildViewById(rootView, id);
            if (paymentShimmer == null) {
                break missingId;
            }

            id = R.id.bSearchJointTrips;
            SearchJointTripsButton searchJointTrips = ViewBindings.findChildViewById(rootView, id);
            if (searchJointTrips == null) {
                break missingId;
            }

            id = R.id.bTariff;
            OrderActionButtonView tariff = ViewBindings.findChildViewById(rootView, id);
            if (tariff == null) {
                break missingId;
            }

            id = R.id.bTariffShimmer;
            ShapeableImageView tariffShimmer = ViewBindings.findChildViewById(rootView, id);
            if (tariffShimmer == null) {
                break missingId;
            }

            id = R.id.bTime;
            OrderActionButtonView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.barrierPoints;
            Barrier pointsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (pointsBarrier == null) {
                break missingId;
            }

            id = R.id.barrierTariffsAndOptions;
            Barrier tariffsAndOptionsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (tariffsAndOptionsBarrier == null) {
                break missingId;
            }

            id = R.id.clPanelContainer;
            ConstraintLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
            if (panelContainer == null) {
                break missingId;
            }

            id = R.id.flCategoriesContainer;
            FrameLayout categoriesContainer = ViewBindings.findChildViewById(rootView, id);
            if (categoriesContainer == null) {
                break missingId;
            }

            id = R.id.flMapContainer;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.groupActionButtons;
            Group actionButtonsGroup = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonsGroup == null) {
                break missingId;
            }

            id = R.id.rpvFrom;
            RoutePointView from = ViewBindings.findChildViewById(rootView, id);
            if (from == null) {
                break missingId;
            }

            id = R.id.rpvTo;
            RoutePointView to = ViewBindings.findChildViewById(rootView, id);
            if (to == null) {
                break missingId;
            }

            id = R.id.rvCategories;
            RecyclerView categories = ViewBindings.findChildViewById(rootView, id);
            if (categories == null) {
                break missingId;
            }

            id = R.id.shimmerCategories;
            View shimmerCategories = ViewBindings.findChildViewById(rootView, id);
            if (shimmerCategories == null) {
                break missingId;
            }
            // Built right after its view is found, so ShimmerItemsBinding.bind runs before
            // tvRentCarAgreement and vOrderSpace are looked up.
            ShimmerItemsBinding _categoriesShimmer = ShimmerItemsBinding.bind(shimmerCategories);

            id = R.id.tvRentCarAgreement;
            MaterialTextView rentCarAgreement = ViewBindings.findChildViewById(rootView, id);
            if (rentCarAgreement == null) {
                break missingId;
            }

            id = R.id.vOrderSpace;
            View orderSpace = ViewBindings.findChildViewById(rootView, id);
            if (orderSpace == null) {
                break missingId;
            }

            // The FrameLayout cast happens only here, after every id was found, so a missing view
            // is reported before a wrong root type.
            return new OrderPanelBinding((FrameLayout) rootView, details, detailsShimmer, order
                    , payment, paymentShimmer, searchJointTrips, tariff, tariffShimmer, time
                    , pointsBarrier, tariffsAndOptionsBarrier, panelContainer, categoriesContainer
                    , mapContainer, actionButtonsGroup, from, to, categories, _categoriesShimmer
                    , rentCarAgreement, orderSpace);
        }
        // Maps the id left by the failed lookup to its resource name, ending in id/bTime in the
        // example above, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so a layout that lacks any of these views
        // fails here rather than when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
