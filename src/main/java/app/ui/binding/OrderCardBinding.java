/*
 * Binds an order card that is already inflated. The ConstraintLayout root holds action buttons for
 * details, payment and time, shimmer placeholders for two of them, the order button, a joint-trips
 * button, a tariffs barrier, a categories list inside a container with its own shimmer holder, and
 * an agreement text. bind resolves twelve children in a fixed order, treats the root itself as
 * contentLayout, and wraps the shimmer include in ShimmerItemsBinding. It throws on the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.OrderActionButtonView;
import com.priravik.priravik.ui.widgets.PriceTextAccentButton;
import com.priravik.priravik.ui.widgets.SearchJointTripsButton;
import androidx.viewbinding.ViewBindings;

public final class OrderCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrderActionButtonView details;

  /**
   * This placeholder is required alongside details: bind throws if either one is absent, so a
   * layout cannot drop the placeholder on its own.
   */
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
  public final OrderActionButtonView time;

  @NonNull
  public final Barrier tariffsBarrier;

  /**
   * The root view under a second name; it is not found by lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout categoriesContainer;

  @NonNull
  public final RecyclerView categories;

  /**
   * A nested holder that ShimmerItemsBinding.bind builds from the child whose id is
   * shimmerCategories.
   */
  @NonNull
  public final ShimmerItemsBinding categoriesShimmer;

  @NonNull
  public final MaterialTextView rentCarAgreement;

  private OrderCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrderActionButtonView details, @NonNull ShapeableImageView detailsShimmer,
      @NonNull PriceTextAccentButton order, @NonNull OrderActionButtonView payment,
      @NonNull ShapeableImageView paymentShimmer, @NonNull SearchJointTripsButton searchJointTrips,
      @NonNull OrderActionButtonView time, @NonNull Barrier tariffsBarrier,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout categoriesContainer,
      @NonNull RecyclerView categories, @NonNull ShimmerItemsBinding categoriesShimmer,
      @NonNull MaterialTextView rentCarAgreement) {
    this.rootView = rootView;
    this.details = details;
    this.detailsShimmer = detailsShimmer;
    this.order = order;
    this.payment = payment;
    this.paymentShimmer = paymentShimmer;
    this.searchJointTrips = searchJointTrips;
    this.time = time;
    this.tariffsBarrier = tariffsBarrier;
    this.contentLayout = contentLayout;
    this.categoriesContainer = categoriesContainer;
    this.categories = categories;
    this.categoriesShimmer = categoriesShimmer;
    this.rentCarAgreement = rentCarAgreement;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class offers no inflate method, so callers must inflate and attach the card themselves
   * and pass its root here.
   */
  @NonNull
  public static OrderCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bDetails;
      // The cast accepts OrderActionButtonView or any subclass; a view of another type with this
      // id throws ClassCastException before the null check runs.
      OrderActionButtonView details = (OrderActionButtonView) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.bDetailsShimmer;
      ShapeableImageView detailsShimmer = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailsShimmer == null) {
        break missingId;
      }

      id = R.id.bOrder;
      PriceTextAccentButton order = (PriceTextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.bPayment;
      OrderActionButtonView payment = (OrderActionButtonView) ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.bPaymentShimmer;
      ShapeableImageView paymentShimmer = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (paymentShimmer == null) {
        break missingId;
      }

      id = R.id.bSearchJointTrips;
      SearchJointTripsButton searchJointTrips = (SearchJointTripsButton) ViewBindings.findChildViewById(rootView, id);
      if (searchJointTrips == null) {
        break missingId;
      }

      id = R.id.bTime;
      OrderActionButtonView time = (OrderActionButtonView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.barrierTariffsAndOptions;
      Barrier tariffsBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (tariffsBarrier == null) {
        break missingId;
      }

      // contentLayout is taken from the root between lookups and leaves id unchanged, so a later
      // failure still reports the correct id.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.flCategoriesContainer;
      FrameLayout categoriesContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView categories = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.shimmerCategories;
      // This view stays untyped because it is passed to ShimmerItemsBinding.bind, which is called
      // only after the null check.
      View shimmerCategories = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategories == null) {
        break missingId;
      }
      ShimmerItemsBinding binding_shimmerCategories = ShimmerItemsBinding.bind(shimmerCategories);

      id = R.id.tvRentCarAgreement;
      MaterialTextView rentCarAgreement = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (rentCarAgreement == null) {
        break missingId;
      }

      // Fourteen arguments: the root twice (as rootView and as contentLayout), eleven views found
      // by lookup, and the nested shimmer holder.
      return new OrderCardBinding((ConstraintLayout) rootView, details, detailsShimmer, order,
          payment, paymentShimmer, searchJointTrips, time, tariffsBarrier, contentLayout,
          categoriesContainer, categories, binding_shimmerCategories, rentCarAgreement);
    }
    // id here is the first lookup in the sequence above that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
