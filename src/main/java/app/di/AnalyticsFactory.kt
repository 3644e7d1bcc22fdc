/*
 * Builds analytics trackers. Every create function wraps the given AnalyticsSink in one
 * implementation class and returns it typed as an interface, so callers see only that contract;
 * provideRevenueFilter is the one function that takes no sink. The object holds no state and
 * caches nothing, so each call constructs a fresh instance and no two calls share one. Some
 * builders also take a collaborator, such as a CityRouteChecker, preferences, a DebugManager or
 * another tracker, and pass it straight to the constructor. A tracker that takes another tracker,
 * such as the splash and country ones, can only be built once that tracker exists.
 */
package app.di

import analytics2.AnalyticsSink
import analytics2.CityRouteChecker
import analytics2.EventTransformer
import analytics2.ExcludedParamsTransformer
import app.analytics3.AccessAnalytics
import app.analytics3.AccessAnalyticsImpl
import app.analytics3.ActionAnalytics
import app.analytics3.AddOrEditTemplateTracker
import app.analytics3.AddressSearchAnalytics
import app.analytics3.AddressSearchTracker
import app.analytics3.AppIconAnalytics
import app.analytics3.AppIconChanger
import app.analytics3.ArrearsAnalytics
import app.analytics3.ArrearsTracker
import app.analytics3.BannerTracker
import app.analytics3.BlockRegionAnalytics
import app.analytics3.BlockRegionTracker
import app.analytics3.CancelPenaltyAnalytics
import app.analytics3.CancelPenaltyAnalyticsImpl
import app.analytics3.ChatAnalyticsImpl
import app.analytics3.CodeLoginAnalytics
import app.analytics3.CodeLoginAnalyticsImpl
import app.analytics3.CountryAnalytics
import app.analytics3.CitiesAnalytics
import app.analytics3.CitiesAnalyticsImpl
import app.analytics3.CountryLoginAnalyticsImpl
import app.analytics3.CpfAnalyticsTracker
import app.analytics3.EditTripAnalytics
import app.analytics3.EditTripListener
import app.analytics3.IdentityAnalytics
import app.analytics3.ConfirmIdentityAnalytics
import app.analytics3.IdentityListener
import app.analytics3.IntroListener
import app.analytics3.IntroTracker
import app.analytics3.KasproAnalytics
import app.analytics3.KasproAnalyticsImpl
import app.analytics3.LanguageAnalytics
import app.analytics3.LanguageAnalyticsImpl
import app.analytics3.LoginPhoneAnalytics
import app.analytics3.MainScreenAnalytics
import app.analytics3.MainScreenListener
import app.analytics3.MarkAnalytics
import app.analytics3.MarkCallbacks
import app.analytics3.BrariTixScreenAnalytics
import app.analytics3.BrariTixScreenTracker
import app.analytics3.BrariTixTracker
import app.analytics3.MenuAnalytics
import app.analytics3.SplashScreenAnalytics
import app.analytics3.OptionWishListener
import app.analytics3.OptionWishTracker
import app.analytics3.OrderAnalyticsTracker
import app.analytics3.OrderChangeListener
import app.analytics3.OrderDetailsListener
import app.analytics3.OrderDetailsTracker
import app.analytics3.OrderEditAnalytics
import app.analytics3.OrderExitAnalytics
import app.analytics3.OrderExitListener
import app.analytics3.OrderFlowListener
import app.analytics3.OrderPanelCallbacks
import app.analytics3.OrderPanelTracker
import app.analytics3.OrderFlowTracker
import app.analytics3.CpfAnalytics
import app.analytics3.PaymentAnalytics
import app.analytics3.PaymentAnalyticsImpl
import app.analytics3.UserIdentityListener
import app.analytics3.PhoneInputAnalytics
import app.analytics3.PromoCodeAnalytics
import app.analytics3.ProfileAnalytics
import app.analytics3.ProfileAnalyticsImpl
import app.analytics3.PushAnalytics
import app.analytics3.PushAnalyticsImpl
import app.analytics3.PushListener
import app.analytics3.ReplenishMoneyAnalytics
import app.analytics3.ReplenishMoneyListener
import app.analytics3.RoutePointListener
import app.analytics3.OrderPanelListener
import app.analytics3.ScreenAnalytics
import app.analytics3.SocketAnalytics
import app.analytics3.SocketAnalyticsImpl
import app.analytics3.SplashTracker
import app.analytics3.SupportAnalytics
import app.analytics3.SupportCallbacks
import app.analytics3.TariffListener
import app.analytics3.TariffTracker
import app.analytics3.TripAnalytics
import app.analytics3.UserInfoTracker
import app.analytics3.UserLoginTracker
import app.analytics3.WaitAnalyticsImpl
import app.analytics3.WebViewAnalytics
import app.analytics3.WebViewAnalyticsImpl
import app.interactor.PaymentsInteractor
import app.network.NetworkManager
import app.data.UserIdentityRepository
import app.prefs.AppPreferences
import com.priravik.priravik.feature.joint_trip.FormAnalytics
import com.priravik.priravik.feature.joint_trip.FormAnalyticsImpl
import com.priravik.priravik.feature.joint_trip.JointTripActionListener
import com.priravik.priravik.feature.joint_trip.JointTripAnalytics
import com.priravik.priravik.feature.joint_trip.SearchAnalytics
import com.priravik.priravik.feature.joint_trip.SearchAnalyticsImpl
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugManager
import storage.KeyValueStore

/**
 * A Kotlin object, so its functions are called as AnalyticsFactory.createX(...) without an
 * instance, and it has no fields to keep between calls.
 */
object AnalyticsFactory {

    /**
     * Each call builds a new PushAnalyticsImpl, and createPushListener builds another one, so the
     * PushAnalytics and PushListener returned by the two functions are separate objects unless the
     * caller reuses one of them.
     */
    fun createPushTracker(analytics: AnalyticsSink): PushAnalytics = PushAnalyticsImpl(analytics)

    /** The same tracker class, seen as the push received/opened listener. */
    fun createPushListener(analytics: AnalyticsSink): PushListener = PushAnalyticsImpl(analytics)

    fun createAccessTracker(analytics: AnalyticsSink): AccessAnalytics = AccessAnalyticsImpl(analytics)

    /**
     * The CityRouteChecker is handed to OrderFlowTracker along with the sink; the returned type is
     * the OrderFlowListener interface, so callers see only that contract.
     */
    fun createFilteredTracker(analytics: AnalyticsSink, filter: CityRouteChecker): OrderFlowListener =
        OrderFlowTracker(analytics, filter)

    fun createAddressSearchTracker(analytics: AnalyticsSink): AddressSearchTracker = AddressSearchAnalytics(analytics)

    fun createAppIconTracker(analytics: AnalyticsSink): AppIconChanger = AppIconAnalytics(analytics)

    fun createBlockRegionTracker(analytics: AnalyticsSink): BlockRegionTracker = BlockRegionAnalytics(analytics)

    fun createCancelTracker(analytics: AnalyticsSink): CancelPenaltyAnalytics = CancelPenaltyAnalyticsImpl(analytics)

    fun createCodeAnalytics(analytics: AnalyticsSink): CodeLoginAnalytics = CodeLoginAnalyticsImpl(analytics)

    fun createProfileAnalytics(analytics: AnalyticsSink): ProfileAnalytics = ProfileAnalyticsImpl(analytics)

    /**
     * Returns CitiesAnalytics; the CountryAnalytics type is built by createProfileAwareTracker,
     * which also needs a ProfileAnalytics.
     */
    fun createCountryTracker(analytics: AnalyticsSink): CitiesAnalytics = CitiesAnalyticsImpl(analytics)

    fun createEditTripTracker(analytics: AnalyticsSink): EditTripListener = EditTripAnalytics(analytics)

    /**
     * Three builders serve the joint_trip feature: this one yields its SearchAnalytics,
     * createJointTripInfoTracker its JointTripActionListener and createJointTripStatusTracker its
     * FormAnalytics.
     */
    fun createJointTripTracker(analytics: AnalyticsSink): SearchAnalytics = SearchAnalyticsImpl(analytics)

    fun createIntroTracker(analytics: AnalyticsSink): IntroListener = IntroTracker(analytics)

    fun createJointTripInfoTracker(analytics: AnalyticsSink): JointTripActionListener = JointTripAnalytics(analytics)

    fun createKasproAnalytics(analytics: AnalyticsSink): KasproAnalytics = KasproAnalyticsImpl(analytics)

    /**
     * The PushListener argument can come from createPushListener; SplashTracker receives it with
     * the sink and preferences, so both must exist before this is called.
     */
    fun createNotificationTracker(
        analytics: AnalyticsSink,
        prefs: AppPreferences,
        notificationAnalytics: PushListener
    ): SplashScreenAnalytics = SplashTracker(analytics, prefs, notificationAnalytics)

    fun createLanguageTracker(analytics: AnalyticsSink): LanguageAnalytics = LanguageAnalyticsImpl(analytics)

    /**
     * Takes the same kind of CityRouteChecker as createFilteredTracker but builds
     * OrderAnalyticsTracker behind OrderPanelCallbacks, and the two results are distinct objects
     * even when given the same sink and checker.
     */
    fun createOrderPanelTracker(analytics: AnalyticsSink, filter: CityRouteChecker): OrderPanelCallbacks =
        OrderAnalyticsTracker(analytics, filter)

    /**
     * Builds MarkAnalytics behind MarkCallbacks; the order flow, panel, details, exit and edit
     * trackers each come from their own builders.
     */
    fun createOrderTracker(analytics: AnalyticsSink): MarkCallbacks = MarkAnalytics(analytics)

    /**
     * Yields BrariTixScreenAnalytics behind BrariTixScreenTracker, while SupportAnalytics, exposed
     * as SupportCallbacks, is built by createCouponTracker.
     */
    fun createSupportTracker(analytics: AnalyticsSink): BrariTixScreenTracker = BrariTixScreenAnalytics(analytics)

    fun createOptionWishTracker(analytics: AnalyticsSink): OptionWishListener = OptionWishTracker(analytics)

    /**
     * The RemoteConfigManager is handed to SocketAnalyticsImpl together with the sink.
     */
    fun createRemoteConfigTracker(analytics: AnalyticsSink, remoteConfigManager: RemoteConfigManager): SocketAnalytics =
        SocketAnalyticsImpl(analytics, remoteConfigManager)

    fun createTripDetailsTracker(analytics: AnalyticsSink): OrderDetailsListener = OrderDetailsTracker(analytics)

    fun createOrderExitTracker(analytics: AnalyticsSink): OrderExitListener = OrderExitAnalytics(analytics)

    /**
     * OrderPanelTracker behind OrderPanelListener needs no CityRouteChecker, unlike the
     * OrderAnalyticsTracker that createOrderPanelTracker returns as OrderPanelCallbacks.
     */
    fun createTripTracker(analytics: AnalyticsSink): OrderPanelListener = OrderPanelTracker(analytics)

    /**
     * The DebugManager goes to UserInfoTracker, which is returned as UserLoginTracker;
     * createMainScreenTracker takes a DebugManager the same way.
     */
    fun createDebugTracker(analytics: AnalyticsSink, debugManager: DebugManager): UserLoginTracker =
        UserInfoTracker(analytics, debugManager)

    fun createPaymentTracker(analytics: AnalyticsSink): PaymentAnalytics = PaymentAnalyticsImpl(analytics)

    /**
     * The NetworkManager goes to OrderEditAnalytics, returned as OrderChangeListener.
     */
    fun createNetworkTracker(analytics: AnalyticsSink, networkManager: NetworkManager): OrderChangeListener =
        OrderEditAnalytics(analytics, networkManager)

    /**
     * Here the return type is the class PromoCodeAnalytics itself rather than an interface, so
     * callers get its whole public surface.
     */
    fun createPromoTracker(analytics: AnalyticsSink): PromoCodeAnalytics = PromoCodeAnalytics(analytics)

    fun createReplenishMoneyTracker(analytics: AnalyticsSink): ReplenishMoneyListener = ReplenishMoneyAnalytics(analytics)

    fun createCouponTracker(analytics: AnalyticsSink): SupportCallbacks = SupportAnalytics(analytics)

    fun createTariffTracker(analytics: AnalyticsSink): TariffListener = TariffTracker(analytics)

    fun createWebViewTracker(analytics: AnalyticsSink): WebViewAnalytics = WebViewAnalyticsImpl(analytics)

    /**
     * Builds MenuAnalytics as a BannerTracker; the ActionAnalytics type comes from
     * createChatActionTracker instead.
     */
    fun createActionTracker(analytics: AnalyticsSink): BannerTracker = MenuAnalytics(analytics)

    /**
     * The PaymentsInteractor is forwarded to ArrearsAnalytics beside the sink.
     */
    fun createArrearsTracker(analytics: AnalyticsSink, paymentsInteractor: PaymentsInteractor): ArrearsTracker =
        ArrearsAnalytics(analytics, paymentsInteractor)

    /**
     * createSpeedTracker builds this same CpfAnalyticsTracker class from the same argument, but
     * each call still gives its own instance.
     */
    fun createCpfTracker(analytics: AnalyticsSink): CpfAnalytics = CpfAnalyticsTracker(analytics)

    fun createWaitTracker(analytics: AnalyticsSink): TripAnalytics = WaitAnalyticsImpl(analytics)

    /**
     * OrderModeTracker has no implementation in the app; the only SplashScreenAnalytics is
     * SplashTracker, so this builds the same tracker as createNotificationTracker.
     */
    fun createOnboardingAnalytics(
        analytics: AnalyticsSink,
        prefs: AppPreferences,
        notificationAnalytics: PushListener
    ): SplashScreenAnalytics = SplashTracker(analytics, prefs, notificationAnalytics)

    /**
     * Same body as createCpfTracker; the two return separate CpfAnalyticsTracker objects.
     */
    fun createSpeedTracker(analytics: AnalyticsSink): CpfAnalytics = CpfAnalyticsTracker(analytics)

    fun createChatActionTracker(analytics: AnalyticsSink): ActionAnalytics = ChatAnalyticsImpl(analytics)

    /**
     * The UserIdentityRepository is forwarded to IdentityAnalytics; the separate IdentityListener
     * type is built by createConfirmIdentityTracker from the sink alone.
     */
    fun createIdentityTracker(analytics: AnalyticsSink, identityRepository: UserIdentityRepository): UserIdentityListener =
        IdentityAnalytics(analytics, identityRepository)

    fun createJointTripStatusTracker(analytics: AnalyticsSink): FormAnalytics = FormAnalyticsImpl(analytics)

    /**
     * Hands ExcludedParamsTransformer the two key names REVENUE and CURRENCY; how they are matched
     * against event parameters is decided inside that class, and each call creates a new list and
     * transformer.
     */
    fun provideRevenueFilter(): EventTransformer =
        ExcludedParamsTransformer(listOf("REVENUE", "CURRENCY"))

    /**
     * Needs a ProfileAnalytics, such as the one from createProfileAnalytics, so that builder runs
     * first; CountryLoginAnalyticsImpl receives it beside the sink.
     */
    fun createProfileAwareTracker(analytics: AnalyticsSink, profileAnalytics: ProfileAnalytics): CountryAnalytics =
        CountryLoginAnalyticsImpl(analytics, profileAnalytics)

    fun createConfirmIdentityTracker(analytics: AnalyticsSink): IdentityListener = ConfirmIdentityAnalytics(analytics)

    fun createPhoneInputTracker(analytics: AnalyticsSink): LoginPhoneAnalytics = PhoneInputAnalytics(analytics)

    /**
     * The DebugManager and KeyValueStore follow the sink, in that order, into MainScreenAnalytics.
     */
    fun createMainScreenTracker(
        analytics: AnalyticsSink,
        debugManager: DebugManager,
        memoryCache: KeyValueStore
    ): MainScreenListener = MainScreenAnalytics(analytics, debugManager, memoryCache)

    fun createAddOrEditTemplateTracker(analytics: AnalyticsSink): RoutePointListener = AddOrEditTemplateTracker(analytics)

    /**
     * BrariTixTracker behind ScreenAnalytics is a different class from the BrariTixScreenAnalytics
     * built by createSupportTracker.
     */
    fun createScreenTracker(analytics: AnalyticsSink): ScreenAnalytics = BrariTixTracker(analytics)

}
