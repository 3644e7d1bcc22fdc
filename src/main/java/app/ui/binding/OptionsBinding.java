/*
 * Binds the options screen layout: a scroll view with two option lists, from and to route point
 * views, a list for other route entries, constraint groups, a barrier, separators and an included
 * footer. Only bind is offered, so the caller inflates the layout and passes its root. bind looks
 * up every child by id in a fixed order and throws naming the first one absent. The footer binding
 * and the root are each exposed under two names that refer to one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import com.priravik.priravik.feature.options.OptionsListView;
import com.priravik.priravik.ui.widgets.RoutePointView;

import androidx.viewbinding.ViewBindings;

public final class OptionsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final OptionsListView allOptions;

  @NonNull
  public final OptionsListView requiredOptions;

  /**
   * Binding for the included footer layout, built from the view with id optionsFooter; the frame
   * that contains the footer is the separate optionsFooterContainer field.
   */
  @NonNull
  public final DebugModeBinding optionsFooter;

  /**
   * The same footer binding as optionsFooter, under the name the order service screen reads its
   * other-phone field by (SubmitInterPhoneAction: interPhoneBlock.phoneField).
   */
  @NonNull
  public final DebugModeBinding interPhoneBlock;

  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final FrameLayout optionsFooterContainer;

  /**
   * A ConstraintLayout Group applies a visibility change to all the views it references, so
   * callers can show or hide each tariff block with one call.
   */
  @NonNull
  public final Group generalTariffGroup;

  @NonNull
  public final Group serviceTariffGroup;

  @NonNull
  public final Barrier routeBottomBarrier;

  @NonNull
  public final RoutePointView fromRoutePoint;

  @NonNull
  public final RoutePointView toRoutePoint;

  @NonNull
  public final RecyclerView nonPointsRoute;

  @NonNull
  public final View routePointsBackground;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  /**
   * There is no parameter for interPhoneBlock; the body fills it from optionsFooter, so both
   * fields hold the same object.
   */
  private OptionsBinding(@NonNull ScrollView rootView, @NonNull OptionsListView allOptions,
      @NonNull OptionsListView requiredOptions, @NonNull DebugModeBinding optionsFooter,
      @NonNull ConstraintLayout scrollContainer, @NonNull FrameLayout optionsFooterContainer,
      @NonNull Group generalTariffGroup, @NonNull Group serviceTariffGroup,
      @NonNull Barrier routeBottomBarrier, @NonNull RoutePointView fromRoutePoint,
      @NonNull RoutePointView toRoutePoint, @NonNull RecyclerView nonPointsRoute,
      @NonNull View routePointsBackground, @NonNull ScrollView scrollView,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3) {
    this.rootView = rootView;
    this.allOptions = allOptions;
    this.requiredOptions = requiredOptions;
    this.optionsFooter = optionsFooter;
    // Aliasing instead of binding a second time keeps both names on one binding, so a change made
    // through either name is seen through the other.
    this.interPhoneBlock = optionsFooter;
    this.scrollContainer = scrollContainer;
    this.optionsFooterContainer = optionsFooterContainer;
    this.generalTariffGroup = generalTariffGroup;
    this.serviceTariffGroup = serviceTariffGroup;
    this.routeBottomBarrier = routeBottomBarrier;
    this.fromRoutePoint = fromRoutePoint;
    this.toRoutePoint = toRoutePoint;
    this.nonPointsRoute = nonPointsRoute;
    this.routePointsBackground = routePointsBackground;
    this.scrollView = scrollView;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups follow this order, so with several ids absent only the earliest is reported; e.g.
      // with both rpvTo and vSeparator2 absent, the message names rpvTo.
      id = R.id.clScrollContainer;
      ConstraintLayout scrollContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.flOptionsFooter;
      FrameLayout optionsFooterContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsFooterContainer == null) {
        break missingId;
      }

      id = R.id.groupGeneralTariff;
      Group generalTariffGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (generalTariffGroup == null) {
        break missingId;
      }

      id = R.id.groupServiceTariff;
      Group serviceTariffGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (serviceTariffGroup == null) {
        break missingId;
      }

      id = R.id.olvAllOptions;
      OptionsListView allOptions = (OptionsListView) ViewBindings.findChildViewById(rootView, id);
      if (allOptions == null) {
        break missingId;
      }

      id = R.id.olvRequiredOptions;
      OptionsListView requiredOptions = (OptionsListView) ViewBindings.findChildViewById(rootView, id);
      if (requiredOptions == null) {
        break missingId;
      }

      id = R.id.optionsFooter;
      View optionsFooter = ViewBindings.findChildViewById(rootView, id);
      if (optionsFooter == null) {
        break missingId;
      }
      // This single DebugModeBinding backs both optionsFooter and interPhoneBlock.
      DebugModeBinding binding_optionsFooter = DebugModeBinding.bind(optionsFooter);

      id = R.id.route_bottomBarrier;
      Barrier routeBottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (routeBottomBarrier == null) {
        break missingId;
      }

      id = R.id.rpvFrom;
      RoutePointView fromRoutePoint = (RoutePointView) ViewBindings.findChildViewById(rootView, id);
      if (fromRoutePoint == null) {
        break missingId;
      }

      id = R.id.rpvTo;
      RoutePointView toRoutePoint = (RoutePointView) ViewBindings.findChildViewById(rootView, id);
      if (toRoutePoint == null) {
        break missingId;
      }

      id = R.id.rvNonPointsRoute;
      RecyclerView nonPointsRoute = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (nonPointsRoute == null) {
        break missingId;
      }

      id = R.id.vRoutePointsBackground;
      View routePointsBackground = ViewBindings.findChildViewById(rootView, id);
      if (routePointsBackground == null) {
        break missingId;
      }

      // The root is cast and reused with no lookup, so a root that is not a ScrollView throws
      // ClassCastException here: after the route lookups succeed, and before the separators are
      // checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.vSeparator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.vSeparator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.vSeparator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root; it is the same object as scrollView.
      return new OptionsBinding((ScrollView) rootView, allOptions, requiredOptions,
          binding_optionsFooter, scrollContainer, optionsFooterContainer, generalTariffGroup,
          serviceTariffGroup, routeBottomBarrier, fromRoutePoint, toRoutePoint, nonPointsRoute,
          routePointsBackground, scrollView, separator1, separator2, separator3);
    }
    // Only reached by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
