/*
 * Serves as the app's single dependency graph. hilt-android's component managers get their
 * builders and entry points from it, the Hilt view-model factory reads a map of string keys to
 * providers from it, and each activity, fragment, service and receiver passes itself to one inject
 * method. The shared state is the set of private fields behind the synchronized getters: each is
 * filled on first request and then returned to every caller for the life of this object. A request
 * cascades, so the first call to a getter such as authInteractor() builds everything it reaches
 * that does not exist yet. Presenters, screen contracts and assisted view models are rebuilt on
 * each request from those shared pieces.
 */
package app.di;

import analytics.remote.AnalyticsSender;
import analytics2.AnalyticsSink;
import analytics2.AppsFlyerTracker;
import analytics2.AuthParamsEnricher;
import analytics2.CityRouteChecker;
import analytics2.CompositeTracker;
import analytics2.DebugEventLogger;
import analytics2.EventNormalizer;
import analytics2.FirebaseEventLogger;
import analytics2.FirebaseTracker;
import analytics2.FlurryEventLogger;
import analytics2.MetrixTracker;
import analytics2.RevenueParamFilter;
import analytics2.SessionAnalytics;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.room.migration.Migration;
import api.hosts.CommonApi;
import api.hosts.CommonApiImpl;
import api.hosts.HostManagerImpl;
import api.hosts.HostsRepository;
import api.hosts.RCHostsReceiver;
import app.address.AddressInteractorImpl;
import app.address.AddressService;
import app.analytics.PriravikAnalytics;
import app.analytics.PriravikAnalyticsImpl;
import app.analytics2.PseudoUuidStore;
import app.analytics3.AccessAnalytics;
import app.analytics3.ActionAnalytics;
import app.analytics3.AddressSearchAnalytics;
import app.analytics3.AddressSearchTracker;
import app.analytics3.AppAnalytics;
import app.analytics3.AppAnalyticsImpl;
import app.analytics3.AppIconChanger;
import app.analytics3.ArrearsTracker;
import app.analytics3.BrariTixScreenTracker;
import app.analytics3.CancelPenaltyAnalytics;
import app.analytics3.CodeLoginAnalytics;
import app.analytics3.CountryAnalytics;
import app.analytics3.CitiesAnalytics;
import app.analytics3.EditTripListener;
import app.analytics3.IdentityListener;
import app.analytics3.IntroListener;
import app.analytics3.KasproAnalytics;
import app.analytics3.LanguageAnalytics;
import app.analytics3.LoginPhoneAnalytics;
import app.analytics3.MainScreenListener;
import app.analytics3.SplashScreenAnalytics;
import app.analytics3.NetworkAnalytics;
import app.analytics3.NetworkListener;
import app.analytics3.OptionWishListener;
import app.analytics3.OrderDetailsListener;
import app.analytics3.OrderExitListener;
import app.analytics3.OrderFlowListener;
import app.analytics3.OrderPanelCallbacks;
import app.analytics3.OrderPanelTracker;
import app.analytics3.OrderStatusTracker;
import app.analytics3.CpfAnalytics;
import app.analytics3.PaymentAnalytics;
import app.analytics3.UserIdentityListener;
import app.analytics3.ProfileAnalytics;
import app.analytics3.PromoCodeAnalytics;
import app.analytics3.PromoCodeListener;
import app.analytics3.PushAnalytics;
import app.analytics3.PushListener;
import app.analytics3.RoutePointListener;
import app.analytics3.SocketAnalytics;
import app.analytics3.StatusListener;
import app.analytics3.SupportCallbacks;
import app.analytics3.TariffListener;
import app.analytics3.TripAnalytics;
import app.analytics3.UserLoginTracker;
import app.analytics3.WebViewAnalytics;
import app.buildconfig.AppBuildConfig;
import app.captcha.CaptchaSolver;
import app.captcha.WebCaptchaSolver;
import app.captcha2.CaptchaManager;
import app.data.AppSessionState;
import app.data.AppSessionTracker;
import app.data.AuctionOfferStore;
import app.data.AuctionOfferStoreImpl;
import app.data.AuthDataRepositoryImpl;
import app.data.CalculateRepository;
import app.data.CalculateRepositoryImpl;
import app.data.CommonRepositoryImpl;
import app.data.CountryStore;
import app.data.DebtRepository;
import app.data.DebtRepositoryImpl;
import app.data.DialogInfoProvider;
import app.data.FavoriteTemplateDataSource;
import app.data.FavoritesRepositoryImpl;
import app.data.FirebaseCloudStorageRepositoryImpl;
import app.data.GeocodeConfig;
import app.data.GsonProvider;
import app.data.JointTripLocalSource;
import app.data.JointTripRepository;
import app.data.KasproAccountCache;
import app.data.KasproAccountStore;
import app.data.LocalDataSource;
import app.data.LocalDataSourceImpl;
import app.data.LocalStringsDataSource;
import app.data.MenuStateRepositoryImpl;
import app.data.MutableStateHolderImpl;
import app.data.NotificationsRepository;
import app.data.NotificationsRepositoryImpl;
import app.data.OnboardingRepository;
import app.data.OnboardingRepositoryImpl;
import app.data.OrderDeeplinkRepository;
import app.data.OrderDeeplinkRepositoryImpl;
import app.data.OrderDraft;
import app.data.ProfileHolder;
import app.data.ProfileHolderImpl;
import app.data.PushMessageRepositoryImpl;
import app.data.RemoteFileStorage;
import app.data.RemoteGeocodeConfig;
import app.data.StateHolder;
import app.data.TripEventStore;
import app.data.TripRepository;
import app.data.TripsRepositoryImpl;
import app.data.UserIdentityRepository;
import app.data.UserIdentityRepositoryImpl;
import app.data.UserSessionStore;
import app.data.WaitDriverOfferRepositoryImpl;
import app.hilt.fragment.ComponentBinder;
import app.hilt.fragment.HiltInjector;
import app.hilt.fragment.PaymentMethodsPanel;
import app.hilt.fragment2.PriceDetailsBottomSheet;
import app.interactor.AccountService;
import app.interactor.AddressesInteractorImpl;
import app.interactor.AnalyticsInteractorImpl;
import app.interactor.AuctionInteractor;
import app.interactor.AuctionInteractorImpl;
import app.interactor.AuthInteractor;
import app.interactor.AuthInteractorImpl;
import app.interactor.CalculateInteractorImpl;
import app.interactor.CallContactsInteractor;
import app.interactor.CancelReasonsInteractor;
import app.interactor.CancelTripInteractor;
import app.interactor.ChangeCityInteractorImpl;
import app.interactor.ChatInteractorImpl;
import app.interactor.CheckOrderInteractorImpl;
import app.interactor.CityInteractorImpl;
import app.interactor.CityResolver;
import app.interactor.CloudStorageInteractor;
import app.interactor.CountryInteractorImpl;
import app.interactor.CountryRepository;
import app.interactor.DocumentRecognizer;
import app.interactor.DriverInteractorImpl;
import app.interactor.DriverPositionsProvider;
import app.interactor.EditableTripInteractorImpl;
import app.interactor.EmergencyInteractor;
import app.interactor.EmergencyPhonesInteractorImpl;
import app.interactor.FavoritesInteractorImpl;
import app.interactor.FavoritesTemplatesInteractor;
import app.interactor.FirebaseCloudStorageInteractorImpl;
import app.interactor.IdentityChecker;
import app.interactor.IdentityInteractorImpl;
import app.interactor.InstallReferrerTracker;
import app.interactor.JointTripInteractorImpl;
import app.interactor.JointTripsInteractor;
import app.interactor.KasproInteractorImpl;
import app.interactor.KasproTopUpRepository;
import app.interactor.LocationReporter;
import app.interactor.LogoutInteractor;
import app.interactor.LogoutInteractorImpl;
import app.interactor.MenuInteractorImpl;
import app.interactor.MlKitInteractorImpl;
import app.interactor.NavigateInteractorImpl;
import app.interactor.NotificationsInteractorImpl;
import app.interactor.OnboardingInteractor;
import app.interactor.OnboardingInteractorImpl;
import app.interactor.OrderDeeplinkInteractorImpl;
import app.interactor.OrderInteractor;
import app.interactor.OrderInteractorImpl;
import app.interactor.PaymentsInteractor;
import app.interactor.PaymentsInteractorImpl;
import app.interactor.PhonesInteractorImpl;
import app.interactor.PhonesProvider;
import app.interactor.ProfileInteractor;
import app.interactor.ProfileInteractorImpl;
import app.interactor.PushMessagesInteractorImpl;
import app.interactor.PushRepository;
import app.interactor.RoutePointController;
import app.interactor.RoutePointInteractor;
import app.interactor.ScreenNavigator;
import app.interactor.SettingsInteractorImpl;
import app.interactor.SettingsRepository;
import app.interactor.SocketMessagesInteractor;
import app.interactor.SocketMessagesInteractorImpl;
import app.interactor.SuggestAddressInteractorImpl;
import app.interactor.TariffRepository;
import app.interactor.TariffsInteractorImpl;
import app.interactor.TicketInteractor;
import app.interactor.TicketMessagesInteractorImpl;
import app.interactor.TicketTypesInteractor;
import app.interactor.TicketsInteractorImpl;
import app.interactor.TripCancelReasonsInteractorImpl;
import app.interactor.TripContactsInteractorImpl;
import app.interactor.TripDetailsInteractor;
import app.interactor.TripFieldsHandler;
import app.interactor.TripFieldsHandlerImpl;
import app.interactor.TripInteractor;
import app.interactor.TripPenaltyInteractorImpl;
import app.interactor.TripPriceCalculator;
import app.interactor.TripsApi;
import app.interactor.ChatInteractor;
import app.interactor.TripsController;
import app.interactor.TripsInteractor;
import app.interactor.TripsInteractorImpl;
import app.interactor.CheckOrderInteractor;
import app.interactor.OrderDeeplinkInteractor;
import app.interactor.WaitDriverOffersInteractorImpl;
import app.interactor.WebSocketInteractor;
import app.interactor.WebSocketInteractorImpl;
import app.interactor.WebViewInteractorImpl;
import app.location.LocationManagerProvider;
import app.map.utils.MapInitializer;
import app.map.utils.MapInitializerImpl;
import app.mapstyle.MapStyleLoader;
import app.mapstyle.MapStyleManagerImpl;
import app.message.MessageStore;
import app.network.NetworkManager;
import app.network2.NetworkLogger;
import app.network2.NetworkLoggerImpl;
import app.order.OrderActionSource;
import app.order.flow.NewDesignFlag;
import app.payment.details.PaymentDetailsFragment;
import app.payment.details.PaymentDetailsFragmentInjector;
import app.payment.methods.PaymentMethodRepository;
import app.payment.methods.PaymentsRepository;
import app.payment.widget.SpeechRecognizerHelper;
import app.payment3.ChangePaymentMethodRepositoryImpl;
import app.payment3.PaymentMethodListRepositoryImpl;
import app.prefs.AppPreferences;
import app.push.PushTokenProvider;
import app.push.PushTokenStore;
import app.push2.PushHandler;
import app.review.InAppReviewManager;
import app.session.ConfigRepository;
import app.session.EventsRepository;
import app.session.SessionRepository;
import app.speech.SpeechRecognizerImpl;
import app.tariffs.CarriersPanelViewModel;
import app.tariffs.CarriersPanelViewModelFactory;
import app.tariffs.TariffPanelsEntryPoint;
import app.tariffs.panel.TariffsPanelViewModel;
import app.tariffs.panel.TariffsPanelViewModelFactory;
import app.ui.ShortcutPublisher;
import app.ui.ShortcutPublisherImpl;
import app.ui2.NotificationCenter;
import app.ui2.SoundPlayer;
import app.update.UpdateController;
import app.usecase.push.GetPushMessageUseCase;
import app.usecase.push.GetPushTokenUseCase;
import app.usecase.push.SavePushMessageUseCase;
import app.usecase.push.SavePushTokenUseCase;
import app.wear.WearMessenger;
import appupdate.AppUpdateManager;
import auth.AuthPresenter;
import auth.token.TokenHolder;
import base.NotificationBroadcastReceiverInjector;
import base.ScheduledReceiverInjector;
import braritix.BrariTixPanel;
import braritix.MeetPointsViewModel;
import braritix.MeetPointsViewModelFactory;
import c9.PushTokenRemoteRepositoryImpl;
import cache.MemoryCache;
import cache.PictureCache;
import cache.UserPreferencesCache;
import com.priravik.priravik.PriravikApplication;
import com.priravik.priravik.api.ActionHandlerManagerImpl;
import com.priravik.priravik.api.ActionTrackerImpl;
import com.priravik.priravik.api.ApiResponseHandler;
import com.priravik.priravik.api.DohDns;
import com.priravik.priravik.api.HeadersInterceptor;
import com.priravik.priravik.api.ParamsProvider;
import com.priravik.priravik.api.ParamsProviderImpl;
import com.priravik.priravik.api.PingHttpsInterceptor;
import com.priravik.priravik.api.PlacesApi;
import com.priravik.priravik.api.PriravikApi;
import com.priravik.priravik.api.PririViaApiImpl;
import com.priravik.priravik.api.SocketApi;
import com.priravik.priravik.api.TimingInterceptor;
import com.priravik.priravik.feature.about.AboutActivity;
import com.priravik.priravik.feature.about.AboutActivityInjector;
import com.priravik.priravik.feature.about.AboutViewModel;
import com.priravik.priravik.feature.address_search.AddressSearchActivity;
import com.priravik.priravik.feature.address_search.AddressSearchActivityInjector;
import com.priravik.priravik.feature.address_search.AddressSearchScreenFactory;
import com.priravik.priravik.feature.address_search.AddressSearchViewModel;
import com.priravik.priravik.feature.camera.TakePhotoActivity;
import com.priravik.priravik.feature.camera.TakePhotoActivityInjector;
import com.priravik.priravik.feature.chat.ChatActivity;
import com.priravik.priravik.feature.chat.ChatActivityInjections;
import com.priravik.priravik.feature.chat.ChatActivityInjector;
import com.priravik.priravik.feature.chat.ChatFragment;
import com.priravik.priravik.feature.chat.ChatFragmentInjections;
import com.priravik.priravik.feature.chat.ChatFragmentInjector;
import com.priravik.priravik.feature.chat.ChatViewModel;
import com.priravik.priravik.feature.chat.ChatViewModelFactory;
import com.priravik.priravik.feature.cities.CitiesActivity;
import com.priravik.priravik.feature.cities.CitiesActivityInjections;
import com.priravik.priravik.feature.cities.CitiesActivityInjector;
import com.priravik.priravik.feature.cities.CitiesArgsFactory;
import com.priravik.priravik.feature.cities.CitiesViewModel;
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity;
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivityInjections;
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivityInjector;
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverViewModel;
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverViewModelFactory;
import com.priravik.priravik.feature.core.BaseActivity;
import com.priravik.priravik.feature.core.BaseActivity2;
import com.priravik.priravik.feature.core.BaseDependencyInjections;
import com.priravik.priravik.feature.core.BaseMapActivity;
import com.priravik.priravik.feature.core.BaseService;
import com.priravik.priravik.feature.core.BaseViewFragment;
import com.priravik.priravik.feature.core.CoreActivityInjections;
import com.priravik.priravik.feature.core.CoreFragmentInjections;
import com.priravik.priravik.feature.core.CoreFragmentInjector;
import com.priravik.priravik.feature.core.CoreModelInjections;
import com.priravik.priravik.feature.core.CoreViewInjections;
import com.priravik.priravik.feature.cpf.CPFActivity;
import com.priravik.priravik.feature.cpf.CPFActivityFieldInjector;
import com.priravik.priravik.feature.cpf.CPFActivityInjector;
import com.priravik.priravik.feature.cpf.CPFViewModel;
import com.priravik.priravik.feature.cpf.CPFViewModelKeyModule;
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity;
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivityFieldInjector;
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivityInjector;
import com.priravik.priravik.feature.debt.DebtDetailsActivity;
import com.priravik.priravik.feature.debt.DebtDetailsActivityInjector;
import com.priravik.priravik.feature.debt.DebtDetailsViewModel;
import com.priravik.priravik.feature.debt.DebtDetailsViewModelKeyModule;
import com.priravik.priravik.feature.debt.DebtFragmentFieldInjector;
import com.priravik.priravik.feature.debt.DebtFragmentInjector;
import com.priravik.priravik.feature.debt.DebtInfoFragment;
import com.priravik.priravik.feature.debt.DebtInfoViewModel;
import com.priravik.priravik.feature.debt.DebtInfoViewModelKeyModule;
import com.priravik.priravik.feature.debug.DebugActivity;
import com.priravik.priravik.feature.debug.DebugActivityFieldInjector;
import com.priravik.priravik.feature.debug.DebugActivityInjector;
import com.priravik.priravik.feature.debug.DebugFragmentFieldInjector;
import com.priravik.priravik.feature.debug.DebugFragmentInjector;
import com.priravik.priravik.feature.debug.DebugInfoSheet;
import com.priravik.priravik.feature.debug.DebugInfoSheetFieldInjector;
import com.priravik.priravik.feature.debug.DebugInfoSheetInjector;
import com.priravik.priravik.feature.debug.DebugSettingsBottomSheet;
import com.priravik.priravik.feature.debug.RemoteConfigFragmentFieldInjector;
import com.priravik.priravik.feature.debug.RemoteConfigFragmentInjector;
import com.priravik.priravik.feature.debug.VoIpSheet;
import com.priravik.priravik.feature.edittrip.EditTripActivity;
import com.priravik.priravik.feature.edittrip.EditTripActivityInjector;
import com.priravik.priravik.feature.edittrip.EditTripActivityPropertyInjector;
import com.priravik.priravik.feature.edittrip.EditTripTariffsViewModel;
import com.priravik.priravik.feature.edittrip.EditTripTariffsViewModelKeyProvider;
import com.priravik.priravik.feature.edittrip.EditTripViewModel;
import com.priravik.priravik.feature.edittrip.EditTripViewModelKeyProvider;
import com.priravik.priravik.feature.emergency.EmergencyPhonesViewModel;
import com.priravik.priravik.feature.feedback.FeedBackActivity;
import com.priravik.priravik.feature.feedback.FeedBackActivityInjector;
import com.priravik.priravik.feature.feedback.FeedBackActivityPropertyInjector;
import com.priravik.priravik.feature.feedback.FeedbackViewModel;
import com.priravik.priravik.feature.feedback.TripFeedbackProvider;
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity;
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivityInjector;
import com.priravik.priravik.feature.feedback.bindtrip.BindTripViewModel;
import com.priravik.priravik.feature.feedback.bindtrip.BindTripViewModelKeyProvider;
import com.priravik.priravik.feature.identity.IdentityActivity;
import com.priravik.priravik.feature.identity.IdentityActivityInjector;
import com.priravik.priravik.feature.identity.IdentityActivityPropertyInjector;
import com.priravik.priravik.feature.identity.IdentityViewModel;
import com.priravik.priravik.feature.identity.IdentityViewModelKeyProvider;
import com.priravik.priravik.feature.joint_trip.FormAnalytics;
import com.priravik.priravik.feature.joint_trip.JointTripActionListener;
import com.priravik.priravik.feature.joint_trip.JointTripActivity;
import com.priravik.priravik.feature.joint_trip.JointTripActivityInjector;
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity;
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivityInjector;
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivityPropertyInjector;
import com.priravik.priravik.feature.joint_trip.JointTripView;
import com.priravik.priravik.feature.joint_trip.JointTripViewModel;
import com.priravik.priravik.feature.joint_trip.JointTripViewModelKeyProvider;
import com.priravik.priravik.feature.joint_trip.ResultsJointTripFragment;
import com.priravik.priravik.feature.joint_trip.ResultsJointTripFragmentInjector;
import com.priravik.priravik.feature.joint_trip.ResultsJointTripPropertyInjector;
import com.priravik.priravik.feature.joint_trip.ResultsJointTripViewModel;
import com.priravik.priravik.feature.joint_trip.ResultsJointTripViewModelKeyProvider;
import com.priravik.priravik.feature.joint_trip.SearchAnalytics;
import com.priravik.priravik.feature.joint_trip.SearchJointTripFragment;
import com.priravik.priravik.feature.joint_trip.SearchJointTripFragmentInjector;
import com.priravik.priravik.feature.joint_trip.SearchJointTripPropertyInjector;
import com.priravik.priravik.feature.joint_trip.SearchJointTripViewModel;
import com.priravik.priravik.feature.joint_trip.SearchJointTripViewModelKeyProvider;
import com.priravik.priravik.feature.kaspro.ConfirmCodeFragmentInjector;
import com.priravik.priravik.feature.kaspro.ConfirmCodeFragmentMembersInjector;
import com.priravik.priravik.feature.kaspro.ConfirmCodeViewModelKeyProvider;
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment;
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeViewModel;
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment;
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoViewModel;
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity;
import com.priravik.priravik.feature.kaspro.KasproFragmentInjector;
import com.priravik.priravik.feature.kaspro.KasproTopUpMethodDialogFragment;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpViewModel;
import com.priravik.priravik.feature.kaspro.PersonalInfoFragmentInjector;
import com.priravik.priravik.feature.kaspro.PersonalInfoFragmentMembersInjector;
import com.priravik.priravik.feature.kaspro.PersonalInfoViewModelKeyProvider;
import com.priravik.priravik.feature.kaspro.TopUpMethodActivityInjector;
import com.priravik.priravik.feature.kaspro.TopUpMethodActivityMembersInjector;
import com.priravik.priravik.feature.kaspro.WalletActivityInjector;
import com.priravik.priravik.feature.kaspro.WalletTopUpViewModelKeyProvider;
import com.priravik.priravik.feature.legal_info.LegalInfoViewModel;
import com.priravik.priravik.feature.loader.LoaderActivity;
import com.priravik.priravik.feature.loader.LoaderActivityInjector;
import com.priravik.priravik.feature.loader.LoaderNotificationActionViewModel;
import com.priravik.priravik.feature.loader.NotificationActionViewModelKeyProvider;
import com.priravik.priravik.feature.login.LoginActivity;
import com.priravik.priravik.feature.login.LoginActivityInjector;
import com.priravik.priravik.feature.login.LoginActivityMembers;
import com.priravik.priravik.feature.login.LoginCodeFragmentInjector;
import com.priravik.priravik.feature.login.LoginCodeFragmentMembers;
import com.priravik.priravik.feature.login.LoginCodeViewModel;
import com.priravik.priravik.feature.login.LoginCodeViewModelKeyProvider;
import com.priravik.priravik.feature.login.LoginFragment;
import com.priravik.priravik.feature.login.LoginFragmentInjector;
import com.priravik.priravik.feature.login.LoginFragmentMembers;
import com.priravik.priravik.feature.login.LoginPhoneFragment;
import com.priravik.priravik.feature.login.LoginPhoneViewModel;
import com.priravik.priravik.feature.login.LoginScreenFactory;
import com.priravik.priravik.feature.login.LoginViewModel;
import com.priravik.priravik.feature.login.LoginViewModelKeyProvider;
import com.priravik.priravik.feature.main.MainActivityInjector;
import com.priravik.priravik.feature.main.MainActivityMembers;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.main.MainPresenter;
import com.priravik.priravik.feature.main.favorites.FavoritesFragment;
import com.priravik.priravik.feature.main.favorites.FavoritesFragmentInjector;
import com.priravik.priravik.feature.main.favorites.FavoritesFragmentMembers;
import com.priravik.priravik.feature.main.favorites.FavoritesViewModel;
import com.priravik.priravik.feature.main.menu.MenuFragment;
import com.priravik.priravik.feature.main.menu.MenuFragmentInjector;
import com.priravik.priravik.feature.main.trips.TripsComponent;
import com.priravik.priravik.feature.main.trips.TripsFragment;
import com.priravik.priravik.feature.main.trips.TripsFragmentMembersInjector;
import com.priravik.priravik.feature.main.trips.TripsViewModel;
import com.priravik.priravik.feature.map.BaseMapFragment;
import com.priravik.priravik.feature.map.MapComponent;
import com.priravik.priravik.feature.map.OrderMapComponent;
import com.priravik.priravik.feature.map.OrderMapFragment;
import com.priravik.priravik.feature.map.OrderMapViewModel;
import com.priravik.priravik.feature.notifications.NotificationsActivity;
import com.priravik.priravik.feature.notifications.NotificationsActivityInjector;
import com.priravik.priravik.feature.notifications.NotificationsActivityMembersInjector;
import com.priravik.priravik.feature.notifications.NotificationsViewModel;
import com.priravik.priravik.feature.notifications.NotificationsViewModelKey;
import com.priravik.priravik.feature.onboarding.OnboardingActivity;
import com.priravik.priravik.feature.onboarding.OnboardingActivityInjector;
import com.priravik.priravik.feature.onboarding.OnboardingActivityMembersInjector;
import com.priravik.priravik.feature.onboarding.OnboardingViewModel;
import com.priravik.priravik.feature.onboarding.OnboardingViewModelKey;
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity;
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivityInjector;
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivityMembersInjector;
import com.priravik.priravik.feature.options.additional.AdditionalOptionsViewModel;
import com.priravik.priravik.feature.options.additional.AdditionalOptionsViewModelKey;
import com.priravik.priravik.feature.options.extra.ExtraOptionsActivity;
import com.priravik.priravik.feature.options.extra.ExtraOptionsFieldInjector;
import com.priravik.priravik.feature.options.extra.ExtraOptionsInjector;
import com.priravik.priravik.feature.order.CreateOrderFlowViewModel;
import com.priravik.priravik.feature.order.EmptyLayoutBinding;
import com.priravik.priravik.feature.order.OrderJointTripsViewModel;
import com.priravik.priravik.feature.order.OrderPanelFieldInjector;
import com.priravik.priravik.feature.order.OrderPanelFragment;
import com.priravik.priravik.feature.order.OrderPanelViewModel;
import com.priravik.priravik.feature.order.OrderTariffsViewModel;
import com.priravik.priravik.feature.order.rent_car_agreement.RentCarAgreementViewModel;
import com.priravik.priravik.feature.order_service.OrderServiceFragment;
import com.priravik.priravik.feature.order_service.OrderServiceFragmentInjector;
import com.priravik.priravik.feature.order_service.OrderServiceViewModel;
import com.priravik.priravik.feature.other.web.WebViewActivity;
import com.priravik.priravik.feature.other.web.WebViewActivityInjector;
import com.priravik.priravik.feature.other.web.WebViewFragment;
import com.priravik.priravik.feature.other.web.WebViewFragmentFieldInjector;
import com.priravik.priravik.feature.other.web.WebViewFragmentInjector;
import com.priravik.priravik.feature.other.web.WebViewViewModel;
import com.priravik.priravik.feature.other.web.WebViewViewModelKeyProvider;
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity;
import com.priravik.priravik.feature.payments.account.PaymentAccountFieldInjector;
import com.priravik.priravik.feature.payments.account.PaymentAccountInjector;
import com.priravik.priravik.feature.payments.account.PaymentAccountViewModel;
import com.priravik.priravik.feature.payments.account.PaymentAccountViewModelKeyProvider;
import com.priravik.priravik.feature.payments.account.details.PaymentDetailsViewModel;
import com.priravik.priravik.feature.payments.account.history.PaymentHistoryViewModel;
import com.priravik.priravik.feature.payments.account.replenish.ReplenishAccountViewModel;
import com.priravik.priravik.feature.payments.panel.PaymentMethodsViewModel;
import com.priravik.priravik.feature.permission.PermissionsWizardActivity;
import com.priravik.priravik.feature.permission.PermissionsWizardActivityInjector;
import com.priravik.priravik.feature.permission.PermissionsWizardFieldInjector;
import com.priravik.priravik.feature.photo.ViewPhotoActivity;
import com.priravik.priravik.feature.photo.ViewPhotoActivityInjector;
import com.priravik.priravik.feature.preferences.AppIconManager;
import com.priravik.priravik.feature.preferences.DecorActivity;
import com.priravik.priravik.feature.preferences.DecorActivityFieldInjector;
import com.priravik.priravik.feature.preferences.DecorActivityInjector;
import com.priravik.priravik.feature.preferences.PreferencesActivity;
import com.priravik.priravik.feature.preferences.PreferencesActivityInjector;
import com.priravik.priravik.feature.preferences.PreferencesFieldInjector;
import com.priravik.priravik.feature.premium.PremiumDetailsActivity;
import com.priravik.priravik.feature.premium.PremiumDetailsActivityInjector;
import com.priravik.priravik.feature.premium.PremiumDetailsFieldInjector;
import com.priravik.priravik.feature.premium.PremiumProgramFieldInjector;
import com.priravik.priravik.feature.premium.PremiumProgramFragment;
import com.priravik.priravik.feature.premium.PremiumProgramFragmentInjector;
import com.priravik.priravik.feature.premium.PremiumProgramViewModel;
import com.priravik.priravik.feature.premium.PremiumViewModelKeyProvider;
import com.priravik.priravik.feature.profile.ProfileActivity;
import com.priravik.priravik.feature.profile.ProfileActivityFieldInjector;
import com.priravik.priravik.feature.profile.ProfileActivityInjector;
import com.priravik.priravik.feature.profile.ProfileActivityViewModel;
import com.priravik.priravik.feature.profile.ProfileActivityViewModelKeyProvider;
import com.priravik.priravik.feature.profile.ProfileFragment;
import com.priravik.priravik.feature.profile.ProfileFragmentFieldInjector;
import com.priravik.priravik.feature.profile.ProfileFragmentInjector;
import com.priravik.priravik.feature.profile.ProfileFragmentViewModel;
import com.priravik.priravik.feature.profile.ProfileFragmentViewModelKeyProvider;
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity;
import com.priravik.priravik.feature.profile.required.RequiredProfileActivityFieldInjector;
import com.priravik.priravik.feature.profile.required.RequiredProfileActivityInjector;
import com.priravik.priravik.feature.profile.required.RequiredProfileFragment;
import com.priravik.priravik.feature.profile.required.RequiredProfileFragmentFieldInjector;
import com.priravik.priravik.feature.profile.required.RequiredProfileFragmentInjector;
import com.priravik.priravik.feature.profile.required.RequiredProfileViewModel;
import com.priravik.priravik.feature.profile.required.RequiredProfileViewModelFactory;
import com.priravik.priravik.feature.receivers.NotificationBroadcastReceiver;
import com.priravik.priravik.feature.receivers.ScheduledNotificationReceiver;
import com.priravik.priravik.feature.route.OrderRoutePointsViewModel;
import com.priravik.priravik.feature.route.TripRoutePointsViewModel;
import com.priravik.priravik.feature.services.PlaySoundService;
import com.priravik.priravik.feature.services.PlaySoundServiceFieldInjector;
import com.priravik.priravik.feature.services.PlaySoundServiceInjector;
import com.priravik.priravik.feature.services.PushMessagingService;
import com.priravik.priravik.feature.services.PushMessagingServiceInjector;
import com.priravik.priravik.feature.services.tracking.TrackingService;
import com.priravik.priravik.feature.services.tracking.TrackingServiceContract;
import com.priravik.priravik.feature.services.tracking.TrackingServiceFieldInjector;
import com.priravik.priravik.feature.services.tracking.TrackingServiceInjector;
import com.priravik.priravik.feature.splash.SplashContract;
import com.priravik.priravik.feature.splash.SplashScreen;
import com.priravik.priravik.feature.splash.SplashScreenFieldInjector;
import com.priravik.priravik.feature.splash.SplashScreenInjector;
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity;
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivityFieldInjector;
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivityInjector;
import com.priravik.priravik.feature.tariffs.TariffDescriptionViewModel;
import com.priravik.priravik.feature.tariffs.TariffDescriptionViewModelFactory;
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity;
import com.priravik.priravik.feature.template.EditFavoriteAddressFieldInjector;
import com.priravik.priravik.feature.template.EditFavoriteAddressInjector;
import com.priravik.priravik.feature.template.EditFavoriteAddressViewModel;
import com.priravik.priravik.feature.template.EditFavoriteAddressViewModelKey;
import com.priravik.priravik.feature.ticket.TicketActivity;
import com.priravik.priravik.feature.ticket.TicketActivityFieldInjector;
import com.priravik.priravik.feature.ticket.TicketActivityInjector;
import com.priravik.priravik.feature.ticket.TicketFragmentFactory;
import com.priravik.priravik.feature.ticket.TicketViewModel;
import com.priravik.priravik.feature.tickettypes.TicketTypesViewModel;
import com.priravik.priravik.feature.trip.TripActivity;
import com.priravik.priravik.feature.trip.TripActivityFieldInjector;
import com.priravik.priravik.feature.trip.TripActivityInjector;
import com.priravik.priravik.feature.trip.TripViewModel;
import com.priravik.priravik.feature.trip.TripViewModelKey;
import com.priravik.priravik.feature.trip.call.CallMethodsViewModel;
import com.priravik.priravik.feature.trip.cancel.CancelReasonsViewModel;
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel;
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanelInjector;
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyActivity;
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyFieldInjector;
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyInjector;
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyViewModel;
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyViewModelKey;
import com.priravik.priravik.feature.trip.review.ReviewTripActivity;
import com.priravik.priravik.feature.trip.review.ReviewTripActivityInjector;
import com.priravik.priravik.feature.trip.review.ReviewTripViewModel;
import com.priravik.priravik.feature.trip.review.ReviewTripViewModelKey;
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitDriverOffersViewModel;
import com.priravik.priravik.feature.voip.VoIpCallActivity;
import com.priravik.priravik.feature.voip.VoIpCallActivityInjector;
import com.priravik.priravik.feature.voip.VoIpInteractor;
import com.priravik.priravik.feature.voip.VoIpInteractorImpl;
import com.priravik.priravik.utils.applinks.AppIconActivity;
import com.priravik.priravik.utils.applinks.AppIconActivityInjector;
import com.priravik.priravik.utils.applinks.AppIconActivityMembersInjector;
import com.priravik.priravik.utils.applinks.AppLinkActivity;
import com.priravik.priravik.utils.applinks.AppLinkActivityInjector;
import com.priravik.priravik.utils.applinks.AppLinkViewModel;
import com.priravik.priravik.utils.applinks.AppLinkViewModelKey;
import com.priravik.priravik.utils.applinks.HostsActivity;
import com.priravik.priravik.utils.applinks.HostsActivityInjector;
import com.priravik.priravik.utils.applinks.LoginProxyActivity;
import com.priravik.priravik.utils.applinks.LoginProxyActivityInjector;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import data.repository.actionorder.ActionOrderRepositoryImpl;
import debug.DebugManager;
import domain.cancelorder.CanShowCancelOrderNotificationUseCase;
import domain.cancelorder.DebtInfoFetcher;
import domain.cancelorder.TripActionsFetcher;
import domain.cancelorder.TripLocationCallback;
import domain.cancelorder.TripLocationLoader;
import download.FileDownloader;
import emergency.EmergencyPhoneFragment;
import emergency.EmergencyPhoneFragmentInjector;
import feature.wear.api.WearTripSource;
import geocoder.Geocoder;
import geocoder.MaximGeocoder;
import geocoder.PririViaGeocoder;
import io.ktor.client.HttpClient;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;
import location.LocationCenter;
import location.LocationCenterImpl;
import location.LocationReceiver;
import migrations.*;
import okhttp3.OkHttpClient;
import payment.GetPaymentMethodsUseCase;
import payment.PaymentMethodProvider;
import payment.SetPaymentMethodsUseCase;
import payment.TryToAutoChangePaymentMethodUseCase;
import replenish.ReplenishAccountFragment;
import replenish.ReplenishAccountFragmentInjector;
import session.inactive.BatchManager;
import session.inactive.SessionInactiveManager;
import storage.KeyValueStore;
import strings.RemoteStringManager;
import tripdependencies.TripFirstDependency;
import usecase.order.RemoveOrderActionUseCase;

/**
 * The app's root (singleton) Hilt component, written in place of the one Hilt's processor would
 * generate: the real hilt-android managers look up their builders and entry points on it.
 * The retained, activity, fragment, view, service and view-model components it hands out are this
 * same object (no binding here is scoped below the application), so every builder returns it.
 * It builds each dependency through the app/di providers and Kotlin modules (or the class's own
 * constructor), keeps the app-wide ones once, and sets the fields of each injected class through
 * that class's generated member-injector helpers.
 */
public final class RootComponent implements GeneratedComponent, SingletonComponent,
    ActivityRetainedComponent, ActivityComponent, dagger.hilt.android.components.FragmentComponent, ViewComponent,
    ViewWithFragmentComponent, ServiceComponent, ViewModelComponent,
    ActivityRetainedComponentBuilder, ActivityComponentBuilder, FragmentComponentBuilder, ViewComponentBuilder,
    ViewWithFragmentComponentBuilder, ServiceComponentBuilder, ViewModelComponentBuilder,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    TariffPanelsEntryPoint, BrariTixPanel.Dependencies, app.services.AppServices,
    HiltInjector,
    app.hilt.fragment2.FragmentComponent,
    PaymentDetailsFragmentInjector,
    NotificationBroadcastReceiverInjector,
    ScheduledReceiverInjector,
    AboutActivityInjector,
    AddressSearchActivityInjector,
    TakePhotoActivityInjector,
    ChatActivityInjector,
    ChatFragmentInjector,
    CitiesActivityInjector,
    ConfirmDriverActivityInjector,
    CoreFragmentInjector,
    CPFActivityInjector,
    ConfirmIdentityActivityInjector,
    DebtDetailsActivityInjector,
    DebtFragmentInjector,
    DebugActivityInjector,
    DebugFragmentInjector,
    DebugInfoSheetInjector,
    RemoteConfigFragmentInjector,
    EditTripActivityInjector,
    FeedBackActivityInjector,
    BindTripActivityInjector,
    IdentityActivityInjector,
    JointTripActivityInjector,
    JointTripInfoActivityInjector,
    ResultsJointTripFragmentInjector,
    SearchJointTripFragmentInjector,
    ConfirmCodeFragmentInjector,
    KasproFragmentInjector,
    PersonalInfoFragmentInjector,
    TopUpMethodActivityInjector,
    WalletActivityInjector,
    LoaderActivityInjector,
    LoginActivityInjector,
    LoginCodeFragmentInjector,
    LoginFragmentInjector,
    MainActivityInjector,
    FavoritesFragmentInjector,
    MenuFragmentInjector,
    TripsComponent,
    MapComponent,
    OrderMapComponent,
    NotificationsActivityInjector,
    OnboardingActivityInjector,
    AdditionalOptionsActivityInjector,
    ExtraOptionsInjector,
    EmptyLayoutBinding,
    OrderServiceFragmentInjector,
    WebViewActivityInjector,
    WebViewFragmentInjector,
    PaymentAccountInjector,
    PermissionsWizardActivityInjector,
    ViewPhotoActivityInjector,
    DecorActivityInjector,
    PreferencesActivityInjector,
    PremiumDetailsActivityInjector,
    PremiumProgramFragmentInjector,
    ProfileActivityInjector,
    ProfileFragmentInjector,
    RequiredProfileActivityInjector,
    RequiredProfileFragmentInjector,
    PlaySoundServiceInjector,
    PushMessagingServiceInjector,
    TrackingServiceInjector,
    CancelReasonsPanelInjector,
    SplashScreenInjector,
    TariffDescriptionActivityInjector,
    EditFavoriteAddressInjector,
    TicketActivityInjector,
    TripActivityInjector,
    CancelTripPenaltyInjector,
    ReviewTripActivityInjector,
    VoIpCallActivityInjector,
    AppIconActivityInjector,
    AppLinkActivityInjector,
    HostsActivityInjector,
    LoginProxyActivityInjector,
    EmergencyPhoneFragmentInjector,
    ReplenishAccountFragmentInjector {

  // The only constructor input; context() asks this module for the Context on every call instead
  // of caching it, and every binding is built from this module plus other bindings.
  private final ApplicationContextModule applicationContextModule;

  // Does no work beyond storing the module: no binding exists until a getter or inject method
  // first asks for it, so the cost of building the graph falls on whichever thread makes the first
  // request.
  public RootComponent(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
  }

  // ---- Builders and entry points the hilt-android managers look up ----

  @Override public ActivityRetainedComponentBuilder retainedComponentBuilder() { return this; }
  // All six builder accessors return this object, so the managers that call them never get a
  // distinct child component; the retained, activity, fragment, view and service scopes share
  // every cached binding with the application.
  @Override public ActivityComponentBuilder activityComponentBuilder() { return this; }
  @Override public FragmentComponentBuilder fragmentComponentBuilder() { return this; }
  @Override public ViewComponentBuilder viewComponentBuilder() { return this; }
  @Override public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() { return this; }
  @Override public ServiceComponentBuilder serviceComponentBuilder() { return this; }

  // Each seed setter drops its argument and returns this, so activity(a) and activity(b) yield the
  // same component; no binding can hold a particular Activity, Fragment, View or Service, and
  // per-screen state has to live in the screen or its view model.
  @Override public RootComponent activity(Activity activity) { return this; }
  @Override public RootComponent fragment(Fragment fragment) { return this; }
  @Override public RootComponent view(View view) { return this; }
  @Override public RootComponent service(Service service) { return this; }
  // The SavedStateHandle given for a view model is discarded too; no view model in
  // getHiltViewModelMap takes one, and the assisted factories receive their screen arguments
  // directly.
  @Override public RootComponent savedStateHandle(SavedStateHandle handle) { return this; }
  @Override public RootComponent viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) { return this; }
  // build() returns the same instance, so comparing components by identity cannot tell two screens
  // apart.
  @Override public RootComponent build() { return this; }

  /** A retained lifecycle per call: the retained component is shared, its lifecycle is not. */
  @Override public ActivityRetainedLifecycle getActivityRetainedLifecycle() { return new RetainedLifecycleImpl(); }
  // No module disables Hilt's fragment getContext() fix.
  @Override public Set<Boolean> getDisableFragmentGetContextFix() { return java.util.Collections.emptySet(); }

  // The Hilt internal factory receives the current key set and this component as its view-model
  // component builder; the key set is what it checks a requested view-model class name against, so
  // a class absent from getHiltViewModelMap is not served from here.
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // viewModelKeys() builds the whole provider map only to read its keys; that costs one HashMap
    // of lambdas and constructs no view model or dependency.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), this);
  }

  // ---- ViewModels: the key set (class names of the @HiltViewModel view models) and their providers ----

  @Override
  public Set<String> getViewModelKeys() {
    return viewModelKeys();
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    // Returning this means the savedStateHandle and viewModelLifecycle passed through this builder
    // are thrown away, as with the other seed setters.
    return this;
  }

  // Used by both getViewModelKeys and getHiltInternalFactoryFactory; the set is a key view of an
  // unmodifiable map, so it rejects add and remove, and a fresh set comes back on each call.
  public Set<String> viewModelKeys() {
    return getHiltViewModelMap().keySet();
  }

  // Not cached: each call allocates a new HashMap with 51 entries, but dependencies are only
  // resolved when a Provider's get() runs, and each get() constructs a new view model from the
  // shared cached bindings.
  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // A HashMap keeps one provider per key, so if two key classes ever returned the same string,
    // the later put would silently replace the earlier view model; every key must stay distinct.
    Map<String, Provider<ViewModel>> map = new HashMap<>();
    // profileInteractor() returns the one ProfileInteractorImpl cached below, so every
    // CPFViewModel, IdentityViewModel and profile view model works over the same ProfileHolderImpl
    // underneath.
    map.put(CPFViewModelKeyModule.encodedValue(), () -> new CPFViewModel(profileInteractor()));
    // Building arrearsTracker() for the first time also builds paymentsInteractor(), since
    // ArrearsTrackerProvider takes both the sink and the payments interactor.
    map.put(DebtDetailsViewModelKeyModule.encodedValue(), () -> new DebtDetailsViewModel(tripActionsFetcher(), arrearsTracker()));
    // debtInfoFetcher() and tripActionsFetcher() (used on the line above) are both built over
    // debtRepository(), so the two debt view models share one DebtRepositoryImpl.
    map.put(DebtInfoViewModelKeyModule.encodedValue(), () -> new DebtInfoViewModel(debtInfoFetcher(), pictureCache()));
    // stateHolder() is one MutableStateHolderImpl shared by this view model, EditTripViewModel and
    // TripRoutePointsViewModel, so each of them works on the same state object for as long as the
    // process lives.
    map.put(EditTripTariffsViewModelKeyProvider.get(), () -> new EditTripTariffsViewModel(stateHolder(), tripInteractor(), tripsApi(), tariffRepository(), remoteConfigManager(), keyValueStore()));
    // memoryCache() here and keyValueStore() in the other entries return the same MemoryCache,
    // because keyValueStore() only delegates to memoryCache(); EditTripViewModel is the one entry
    // that names memoryCache() directly.
    map.put(EditTripViewModelKeyProvider.get(), () -> new EditTripViewModel(authInteractor(), stateHolder(), calculateRepository(), favoritesTemplatesInteractor(), tripPriceCalculator(), tripInteractor(), cityResolver(), tripsInteractor(), paymentsInteractor(), memoryCache(), routePointListener(), remoteConfigManager()));
    map.put(BindTripViewModelKeyProvider.get(), () -> new BindTripViewModel(keyValueStore(), authInteractor(), tripsInteractor()));
    // documentRecognizer() is an MlKitInteractorImpl over the context, and
    // cloudStorageInteractor() a FirebaseCloudStorageInteractorImpl over remoteFileStorage,
    // authInteractor and debugManager; both are cached, so every IdentityViewModel reuses them.
    map.put(IdentityViewModelKeyProvider.get(), () -> new IdentityViewModel(userIdentityRepository(), authInteractor(), profileInteractor(), documentRecognizer(), cloudStorageInteractor(), debugManager()));
    map.put(JointTripViewModelKeyProvider.get(), () -> new JointTripViewModel(authInteractor(), onboardingInteractor()));
    map.put(ResultsJointTripViewModelKeyProvider.get(), () -> new ResultsJointTripViewModel(authInteractor(), orderInteractor(), jointTripsInteractor()));
    map.put(SearchJointTripViewModelKeyProvider.get(), () -> new SearchJointTripViewModel(authInteractor()));
    // kasproAccountCache() is one KasproAccountStore over the key-value store; the same instance
    // reaches PaymentMethodsViewModel, kasproTopUpRepository() and AuthInteractorImpl.
    map.put(ConfirmCodeViewModelKeyProvider.getKey(), () -> new CreateKasproConfirmCodeViewModel(priravikApi(), onboardingInteractor(), kasproAccountCache(), authInteractor(), phonesProvider()));
    map.put(PersonalInfoViewModelKeyProvider.getKey(), () -> new CreateKasproPersonalInfoViewModel(profileInteractor(), phonesProvider(), authInteractor(), priravikApi()));
    map.put(WalletTopUpViewModelKeyProvider.getKey(), () -> new KasproWalletTopUpViewModel(kasproTopUpRepository()));
    // interactorPushMessageStore() is the app.interactor.PushMessageStore binding, a
    // PushMessagesInteractorImpl; the app.data and app.push PushMessageRepository bindings further
    // down are separate objects, and the field names keep them apart by package prefix.
    map.put(NotificationActionViewModelKeyProvider.getKey(), () -> new LoaderNotificationActionViewModel(interactorPushMessageStore()));
    // networkManager() is one NetworkManager over the context, the same one base activities, base
    // fragments and base services receive.
    map.put(LoginCodeViewModelKeyProvider.getKey(), () -> new LoginCodeViewModel(authInteractor(), networkManager()));
    map.put(LoginViewModelKeyProvider.getKey(), () -> new LoginViewModel(screenNavigator(), authInteractor(), identityChecker(), userIdentityRepository()));
    // pushRepository() is a NotificationsInteractorImpl over the key-value store and
    // notificationsRepository(), the same object every BaseActivity gets through
    // setNotificationsInteractor.
    map.put(NotificationsViewModelKey.getKey(), () -> new NotificationsViewModel(keyValueStore(), pushRepository(), interactorPushMessageStore()));
    map.put(OnboardingViewModelKey.getKey(), () -> new OnboardingViewModel(onboardingInteractor()));
    // tripDetailsInteractor() is app.interactor.OrderRepositoryImpl, a different class from the
    // app.data.OrderRepositoryImpl that orderDraft() builds; the fully qualified names in the
    // getters keep the two apart.
    map.put(AdditionalOptionsViewModelKey.getKey(), () -> new AdditionalOptionsViewModel(priravikApi(), authInteractor(), tariffRepository(), phonesProvider(), keyValueStore(), remoteConfigManager(), tripDetailsInteractor()));
    map.put(WebViewViewModelKeyProvider.getViewModelKey(), () -> new WebViewViewModel(authInteractor(), accountService(), debugManager()));
    map.put(PaymentAccountViewModelKeyProvider.getViewModelKey(), () -> new PaymentAccountViewModel(authInteractor(), paymentsInteractor()));
    // PaymentMethodsViewModel's key comes from ViewModelNameLookup in app.hilt.fragment rather
    // than from a key class beside the view model; whatever string that returns is what the
    // factory has to be asked for.
    map.put(app.hilt.fragment.ViewModelNameLookup.getViewModelName(), () -> new PaymentMethodsViewModel(kasproAccountCache(), onboardingInteractor(), paymentsInteractor(), networkManager(), keyValueStore(), paymentMethodProvider()));
    map.put(PremiumViewModelKeyProvider.viewModelKey(), () -> new PremiumProgramViewModel(priravikApi(), authInteractor()));
    map.put(ProfileActivityViewModelKeyProvider.getViewModelKey(), () -> new ProfileActivityViewModel(authInteractor(), logoutInteractor()));
    // ProfileFragmentViewModel and ProfileActivityViewModel both take authInteractor(), one shared
    // AuthInteractorImpl; only the activity one also gets logoutInteractor().
    map.put(ProfileFragmentViewModelKeyProvider.getViewModelKey(), () -> new ProfileFragmentViewModel(authInteractor(), profileInteractor(), phonesProvider(), remoteConfigManager()));
    map.put(EditFavoriteAddressViewModelKey.viewModelKey(), () -> new EditFavoriteAddressViewModel(authInteractor(), favoritesTemplatesInteractor(), routePointListener()));
    // auctionInteractor() and cancelTripInteractor() are cached, so TripViewModel shares the
    // auction instance with SocketApi and the penalty instance with CancelTripPenaltyViewModel.
    map.put(TripViewModelKey.viewModelKey(), () -> new TripViewModel(tripsInteractor(), cancelTripInteractor(), auctionInteractor(), priravikApi(), tariffRepository(), remoteConfigManager()));
    map.put(CancelTripPenaltyViewModelKey.viewModelKey(), () -> new CancelTripPenaltyViewModel(cancelTripInteractor()));
    map.put(ReviewTripViewModelKey.viewModelKey(), () -> new ReviewTripViewModel(authInteractor(), tripsInteractor(), remoteConfigManager()));
    // AppLinkViewModel takes no arguments, so its provider only allocates and never touches the
    // rest of the graph.
    map.put(AppLinkViewModelKey.viewModelKey(), () -> new AppLinkViewModel());
    // View models the screens take from the Hilt factory whose key classes are not in the tree: the key
    // is the class name, as those key classes return.
    map.put(AboutViewModel.class.getName(), () -> new AboutViewModel(authInteractor()));
    // A key made with class.getName() changes whenever the class is renamed or moved, so it must
    // equal the binary class name the factory lookup uses; these entries follow the view model
    // class automatically.
    map.put(EmergencyPhonesViewModel.class.getName(), () -> new EmergencyPhonesViewModel(emergencyInteractor(), phonesProvider()));
    map.put(LegalInfoViewModel.class.getName(), () -> new LegalInfoViewModel(authInteractor()));
    // orderDraft() is one app.data.OrderRepositoryImpl shared by FavoritesViewModel, the order
    // view models, orderInteractor() and the deeplink classes, so every one of them holds the same
    // draft object.
    map.put(FavoritesViewModel.class.getName(), () -> new FavoritesViewModel(keyValueStore(), favoritesTemplatesInteractor(), authInteractor(), orderDraft(), orderInteractor(), routePointController()));
    // orderDetailsListener() is the cached tracker also set on TripsFragment, so the fragment and
    // its view model report through one instance.
    map.put(TripsViewModel.class.getName(), () -> new TripsViewModel(authInteractor(), paymentsInteractor(), tariffRepository(), tripsApi(), orderInteractor(), orderDetailsListener(), keyValueStore()));
    // OrderMapViewModel takes fifteen bindings; if it is the first thing requested, get() builds
    // locationCenter, orderInteractor, routePointInteractor and their inputs on the calling
    // thread, each getter holding the component lock while its own object is built.
    map.put(OrderMapViewModel.class.getName(), () -> new OrderMapViewModel(orderDraft(), calculateRepository(), authInteractor(), settingsRepository(), orderInteractor(), routePointInteractor(), routePointController(), locationReporter(), cityResolver(), driverPositionsProvider(), tariffRepository(), remoteConfigManager(), locationCenter(), appPreferences(), debugManager()));
    map.put(CreateOrderFlowViewModel.class.getName(), () -> new CreateOrderFlowViewModel(orderInteractor(), remoteConfigManager()));
    map.put(OrderJointTripsViewModel.class.getName(), () -> new OrderJointTripsViewModel(orderDraft(), calculateRepository(), jointTripsInteractor(), keyValueStore()));
    // OrderPanelViewModel takes eighteen bindings, among them locationReceiver(), the
    // LocationReceiver made from locationCenter() that SplashScreenProvider also receives, so both
    // see one receiver instance.
    map.put(OrderPanelViewModel.class.getName(), () -> new OrderPanelViewModel(keyValueStore(), locationReceiver(), orderDraft(), userIdentityRepository(), authInteractor(), tripPriceCalculator(), calculateRepository(), orderDeeplinkRepository(), orderInteractor(), checkOrderInteractor(), tariffRepository(), paymentsInteractor(), routePointController(), locationReporter(), tripsApi(), identityChecker(), orderDeeplinkInteractor(), remoteConfigManager()));
    map.put(OrderTariffsViewModel.class.getName(), () -> new OrderTariffsViewModel(orderDraft(), authInteractor(), orderInteractor(), tariffRepository(), routePointController(), keyValueStore()));
    map.put(RentCarAgreementViewModel.class.getName(), () -> new RentCarAgreementViewModel(remoteConfigManager()));
    // OrderServiceViewModel and OrderPanelViewModel both take orderDeeplinkInteractor(), which
    // itself holds orderDeeplinkRepository(); both view models therefore reach the same
    // OrderDeeplinkRepositoryImpl.
    map.put(OrderServiceViewModel.class.getName(), () -> new OrderServiceViewModel(authInteractor(), orderInteractor(), orderDraft(), routePointController(), orderDeeplinkInteractor(), tripPriceCalculator(), paymentsInteractor(), keyValueStore()));
    map.put(PaymentDetailsViewModel.class.getName(), () -> new PaymentDetailsViewModel(authInteractor(), paymentsInteractor()));
    // PaymentHistoryViewModel and ReplenishAccountViewModel need only paymentsInteractor(), the
    // cached PaymentsInteractorImpl whose first build also creates setPaymentMethodsUseCase() and
    // userSessionStore().
    map.put(PaymentHistoryViewModel.class.getName(), () -> new PaymentHistoryViewModel(paymentsInteractor()));
    map.put(ReplenishAccountViewModel.class.getName(), () -> new ReplenishAccountViewModel(paymentsInteractor()));
    map.put(OrderRoutePointsViewModel.class.getName(), () -> new OrderRoutePointsViewModel(authInteractor(), orderInteractor(), orderDraft(), keyValueStore()));
    // tripsApi() is tripsInteractor() under another type, so this entry's tripsApi and other
    // entries' tripsInteractor are one TripsInteractorImpl.
    map.put(TripRoutePointsViewModel.class.getName(), () -> new TripRoutePointsViewModel(stateHolder(), tripInteractor(), tripsApi(), authInteractor(), locationReporter(), tariffRepository(), keyValueStore()));
    // voIpInteractor() is the same VoIpInteractorImpl that SocketApi, TrackingService and the VoIP
    // debug sheet hold.
    map.put(CallMethodsViewModel.class.getName(), () -> new CallMethodsViewModel(callContactsInteractor(), voIpInteractor()));
    // CancelReasonsViewModel and WaitDriverOffersViewModel share
    // interactorWaitDriverOfferRepository(), the app.interactor binding, which in turn wraps the
    // app.data WaitDriverOfferRepository.
    map.put(CancelReasonsViewModel.class.getName(), () -> new CancelReasonsViewModel(tripsApi(), cancelReasonsInteractor(), interactorWaitDriverOfferRepository()));
    map.put(WaitDriverOffersViewModel.class.getName(), () -> new WaitDriverOffersViewModel(tripsInteractor(), interactorWaitDriverOfferRepository()));
    map.put(TicketTypesViewModel.class.getName(), () -> new TicketTypesViewModel(ticketTypesInteractor()));
    // Once wrapped, the backing HashMap has no other reference, so the returned map never changes
    // after this call, and any attempt by a caller to modify it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableMap(map);
  }

  // ---- Assisted view-model factories and the @EntryPoint interfaces read through EntryPointAccessors ----

  /** Builds ChatViewModel from what the screen passes (intent). */
  public ChatViewModelFactory chatViewModelFactory() {
    // The lambda captures this component and is called once per screen with its intent; each call
    // builds a new ChatViewModel whose seven other arguments are cached bindings, with the intent
    // last to match the constructor.
    return intent -> new ChatViewModel(authInteractor(), keyValueStore(), chatInteractor(), tripsInteractor(), pictureCache(), actionAnalytics(), debugManager(), intent);
  }

  /** Builds CitiesViewModel from what the screen passes (arguments). */
  public CitiesArgsFactory citiesArgsFactory() {
    // The screen's arguments go last; citiesAnalytics() is cached and is the same instance
    // CitiesActivity gets through setCitiesDependency.
    return arguments -> new CitiesViewModel(settingsRepository(), cityResolver(), countryRepository(), authInteractor(), keyValueStore(), locationCenter(), citiesAnalytics(), arguments);
  }

  /** Builds ConfirmDriverViewModel from what the screen passes (orderId). */
  public ConfirmDriverViewModelFactory confirmDriverViewModelFactory() {
    // orderId passes through unchanged; the other four arguments are shared, so two
    // ConfirmDriverViewModels for different orders still use one tariffRepository and one
    // keyValueStore.
    return orderId -> new ConfirmDriverViewModel(tripsInteractor(), tariffRepository(), remoteConfigManager(), keyValueStore(), orderId);
  }

  /** Builds TariffDescriptionViewModel from what the screen passes (tariffClass, carrierId). */
  public TariffDescriptionViewModelFactory tariffDescriptionViewModelFactory() {
    // Only tariffRepository comes from the component; tariffClass and carrierId pass through in
    // the order the lambda receives them, so swapping them at the call site swaps them in the view
    // model.
    return (tariffClass, carrierId) -> new TariffDescriptionViewModel(tariffRepository(), tariffClass, carrierId);
  }

  /** Builds TicketViewModel from what the screen passes (args). */
  public TicketFragmentFactory ticketFragmentFactory() {
    // Each ticket screen gets a new TicketViewModel, but ticketTypesInteractor and
    // callContactsInteractor are the same instances FeedbackViewModel and jointTripView() get;
    // args goes last.
    return args -> new TicketViewModel(keyValueStore(), authInteractor(), ticketInteractor(), ticketTypesInteractor(), tripsApi(), callContactsInteractor(), settingsRepository(), debugManager(), args);
  }

  /** Builds FeedbackViewModel from what the screen passes (tripId). */
  public TripFeedbackProvider tripFeedbackProvider() {
    // supportCallbacks() is cached and also set on FeedBackActivity, so the activity and the view
    // models built here report through one instance; tripId goes last.
    return tripId -> new FeedbackViewModel(ticketTypesInteractor(), tripsInteractor(), callContactsInteractor(), authInteractor(), supportCallbacks(), pictureCache(), debugManager(), tripId);
  }

  /** Builds LoginPhoneViewModel from what the screen passes (args). */
  public LoginScreenFactory loginScreenFactory() {
    // loginPhoneAnalytics() is the same LoginPhoneAnalytics injected into LoginPhoneFragment
    // through injectStore, so the fragment and its view model share it.
    return args -> new LoginPhoneViewModel(keyValueStore(), networkManager(), authInteractor(), phonesProvider(), countryRepository(), settingsRepository(), loginPhoneAnalytics(), debugManager(), args);
  }

  /** Builds RequiredProfileViewModel from what the screen passes (args). */
  public RequiredProfileViewModelFactory requiredProfileViewModelFactory() {
    // RequiredProfileViewModel takes args first and profileInteractor second, the reverse of most
    // factories here; keep that order if the constructor changes.
    return args -> new RequiredProfileViewModel(args, profileInteractor());
  }

  /** Builds AddressSearchViewModel from what the screen passes (arguments). */
  public AddressSearchScreenFactory addressSearchScreenFactory() {
    // addressSearchTracker() delegates to addressSearchAnalytics(), so this view model and
    // AddressSearchActivity hold the same AddressSearchAnalytics object under two types;
    // newDesignFlag() is one NewDesignFlag, also passed to authPresenter() and mainPresenter().
    return arguments -> new AddressSearchViewModel(authInteractor(), orderInteractor(), routePointInteractor(), driverPositionsProvider(), settingsRepository(), countryRepository(), remoteConfigManager(), debugManager(), newDesignFlag(), locationCenter(), addressSearchTracker(), arguments);
  }

  /** Builds MeetPointsViewModel from what the screen passes (args). */
  @Override
  public MeetPointsViewModelFactory meetPointsViewModelFactory() {
    // Part of BrariTixPanel.Dependencies; args goes first here, and addressService() is the one
    // AddressInteractorImpl over priravikApi() that authPresenter() also receives.
    return args -> new MeetPointsViewModel(args, authInteractor(), profileInteractor(), addressService(), phonesProvider());
  }

  /** Builds CarriersPanelViewModel from what the screen passes (selectedTariffIds, canCalculate). */
  @Override
  public CarriersPanelViewModelFactory carriersPanelViewModelFactory() {
    // selectedTariffIds and canCalculate pass through in lambda order after three shared bindings;
    // the carriers and tariffs panels use the same tariffRepository and tripPriceCalculator.
    return (selectedTariffIds, canCalculate) -> new CarriersPanelViewModel(tariffRepository(), tripPriceCalculator(), keyValueStore(), selectedTariffIds, canCalculate);
  }

  /** Builds TariffsPanelViewModel from what the screen passes (args). */
  @Override
  public TariffsPanelViewModelFactory tariffsPanelViewModelFactory() {
    // tariffListener() is a cached tracker built from the sink; each panel gets a new view model
    // but the same listener.
    return args -> new TariffsPanelViewModel(tariffRepository(), tripPriceCalculator(), tariffListener(), keyValueStore(), args);
  }

  // AppServices (EntryPointAccessors.fromApplication): its Kotlin vals are read through these getters.
  @Override public RemoteConfigManager getRemoteConfigManager() { return remoteConfigManager(); }
  // getStorage returns the cached PictureCache; each AppServices getter here hands out exactly one
  // binding, whatever the interface names the getter, so what callers receive is decided by the
  // call on the right.
  @Override public PictureCache getStorage() { return pictureCache(); }
  // getPreferences returns the FileDownloader, which is built over jsonHttpClient(), the plain
  // ktor client.
  @Override public FileDownloader getPreferences() { return fileDownloader(); }
  // getApiClient returns the BrariTixScreenTracker; if it is the first tracker requested, it
  // builds analyticsSink() and with it all seven sinks, the SessionAnalytics stack included.
  @Override public BrariTixScreenTracker getApiClient() { return brariTixScreenTracker(); }
  // getLocationProvider returns the KeyValueStore, which is the one MemoryCache.
  @Override public KeyValueStore getLocationProvider() { return keyValueStore(); }
  // getRouter returns the AuthInteractor; if nothing asked for it before, this builds
  // AuthInteractorImpl with its twenty-two inputs, socketApi() and notificationCenter() among
  // them.
  @Override public AuthInteractor getRouter() { return authInteractor(); }

  // ---- The application's fields (Hilt_PriravikApplication calls this once, before onCreate) ----

  public void injectPriravikApplication(PriravikApplication application) {
    // AppBuildConfig registers itself as the global BuildConfig when built, so it goes first.
    application.setAppBuildConfiguration(appBuildConfig());
    // debugManager() already exists at this point because appBuildConfig() asked for it, so this
    // returns that same DebugSettingsStore instead of building one.
    application.setDebugManager(debugManager());
    // appIconManager() builds remoteConfigManager() if needed, which in turn needs only
    // debugManager().
    application.setAppIconManager(appIconManager());
    // setAppLaunchRepository receives the AppSessionTracker, built over appPreferences(), which
    // needs the AppBuildConfig created on the first line of this method.
    application.setAppLaunchRepository(appSessionState());
    // setAppMetrics receives the PushHandler; building it reaches notificationCenter,
    // authInteractor, pushRepository, settingsRepository and both the push-token and push-message
    // use cases, so most of the network and storage graph exists once this line returns.
    application.setAppMetrics(pushHandler());
    // setCommonAnalytics receives AppAnalyticsImpl over the sink, appPreferences and
    // keyValueStore; the sink already exists, because NotificationCenter's push listener and push
    // analytics built it on the line above.
    application.setCommonAnalytics(appAnalytics());
    // setAppNavigator receives NetworkAnalytics, the same object networkListener() later hands
    // every BaseActivity2 through setBaseActivityAnalytics.
    application.setAppNavigator(networkAnalytics());
    // Returns the NotificationCenter PushHandler was built with, so the application and the push
    // handler share one.
    application.setNotificationCenter(notificationCenter());
    // The same RemoteConfigManager every other binding here received.
    application.setRemoteConfigManager(remoteConfigManager());
  }

  // ---- Injectors: each sets the fields of its class and of the classes it extends ----

  @Override
  public void inject(PaymentMethodsPanel instance) {
    // ComponentBinder sets the panel's field from paymentAnalytics(), the cached tracker also
    // given to PaymentDetailsFragment and PaymentAccountActivity.
    ComponentBinder.bindFragmentField(instance, paymentAnalytics());
  }

  @Override
  public void inject(PriceDetailsBottomSheet instance) {
  }

  @Override
  public void injectPaymentDetailsFragment(PaymentDetailsFragment instance) {
    // Base-class fields are set first, then the subclass's own setters; every injector here that
    // calls a base helper keeps that order.
    injectBaseViewFragmentMembers(instance);
    instance.setRemoteConfig(remoteConfigManager());
    instance.setPaymentsAnalytics(paymentAnalytics());
    // setDebtInfoAnalytics receives arrearsTracker(), the same ArrearsTracker that
    // DebtInfoFragment, PaymentAccountActivity and DebtDetailsViewModel get.
    instance.setDebtInfoAnalytics(arrearsTracker());
  }

  @Override
  public void injectNotificationBroadcastReceiver(NotificationBroadcastReceiver instance) {
    // Receivers get no base-class helpers, only these two cached bindings.
    instance.setPushMessagesInteractor(interactorPushMessageStore());
    instance.setNotificationCenter(notificationCenter());
  }

  @Override
  public void injectScheduledNotificationReceiver(ScheduledNotificationReceiver instance) {
    instance.setNotificationCenter(notificationCenter());
    // If nothing has requested authInteractor() yet, this line builds the whole AuthInteractorImpl
    // graph on the receiver's thread.
    instance.setAuthInteractor(authInteractor());
  }

  @Override
  public void injectAboutActivity(AboutActivity instance) {
    injectBaseActivityMembers(instance);
    // AboutActivity receives only the BaseActivity and BaseActivity2 sets; its view model comes
    // from the map by class name.
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectAddressSearchActivity(AddressSearchActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // Map activities get the map initializer after both activity sets, through
    // injectBaseMapActivityMembers.
    injectBaseMapActivityMembers(instance);
    instance.setAddressSearchAnalytics(addressSearchAnalytics());
    instance.setSpeechRecognizer(speechRecognizerHelper());
    // The factory is stored, not called; view models are built later, when the activity invokes it
    // with its arguments.
    instance.setViewModelFactory(addressSearchScreenFactory());
  }

  @Override
  public void injectTakePhotoActivity(TakePhotoActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectActivity(ChatActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // The ChatViewModelFactory is a lambda over this component, so storing it builds no
    // ChatViewModel.
    ChatActivityInjections.setActivityDependency(instance, chatViewModelFactory());
  }

  @Override
  public void injectFragment(ChatFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // ChatFragment gets the base fragment set and then the shared key-value store.
    ChatFragmentInjections.setFragmentDependency(instance, keyValueStore());
  }

  @Override
  public void injectActivity(CitiesActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // setCitiesPresenter receives the CitiesArgsFactory and setCitiesDependency the
    // CitiesAnalytics; the argument, not the setter name, decides what each field holds.
    CitiesActivityInjections.setCitiesPresenter(instance, citiesArgsFactory());
    CitiesActivityInjections.setCitiesDependency(instance, citiesAnalytics());
  }

  @Override
  public void injectActivity(ConfirmDriverActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // setConfirmPresenter receives the ConfirmDriverViewModelFactory and setConfirmDependency the
    // cached OrderExitListener.
    ConfirmDriverActivityInjections.setConfirmPresenter(instance, confirmDriverViewModelFactory());
    ConfirmDriverActivityInjections.setConfirmDependency(instance, orderExitListener());
  }

  @Override
  public void injectFragment(BaseViewFragment instance) {
    // Applies only the base fragment set; overloads are chosen by static type, so a subclass
    // passed here as BaseViewFragment gets none of its own fields set.
    injectBaseViewFragmentMembers(instance);
  }

  @Override
  public void injectCPFActivity(CPFActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // setCpfViewModelFactory receives the CpfAnalytics tracker; the CPFViewModel itself comes from
    // the map under CPFViewModelKeyModule's key.
    CPFActivityFieldInjector.setCpfViewModelFactory(instance, cpfAnalytics());
  }

  @Override
  public void injectConfirmIdentityActivity(ConfirmIdentityActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // setConfirmIdentityViewModelFactory receives the cached IdentityListener.
    ConfirmIdentityActivityFieldInjector.setConfirmIdentityViewModelFactory(instance, identityListener());
  }

  @Override
  public void injectDebtDetailsActivity(DebtDetailsActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectDebtFragment(DebtInfoFragment instance) {
    // Only the arrears tracker is set here; both debt view models come from the map.
    DebtFragmentFieldInjector.setDebtInfoViewModelFactory(instance, arrearsTracker());
  }

  @Override
  public void injectDebugActivity(DebugActivity instance) {
    // DebugActivity gets its four fields directly and none of the base activity sets.
    DebugActivityFieldInjector.setDebugActivityDebugManager(instance, debugManager());
    // setDebugActivitySettings receives the LocalDataSourceImpl, which was built with the
    // roomMigrations() set.
    DebugActivityFieldInjector.setDebugActivitySettings(instance, localDataSource());
    DebugActivityFieldInjector.setDebugActivityHostsRepository(instance, hostsRepository());
    // setDebugActivityApiClient receives the SocketApi; asking for it first builds the websocket's
    // whole chain of inputs.
    DebugActivityFieldInjector.setDebugActivityApiClient(instance, socketApi());
  }

  @Override
  public void injectDebugFragment(VoIpSheet instance) {
    // The VoIP debug sheet gets the shared VoIpInteractorImpl, the same one SocketApi and
    // TrackingService hold.
    DebugFragmentFieldInjector.setVoipService(instance, voIpInteractor());
  }

  @Override
  public void injectDebugInfoSheet(DebugInfoSheet instance) {
    // userSessionStore() is AuthDataRepositoryImpl; building it needs priravikApi(), so opening
    // this sheet first builds the HTTP stack.
    DebugInfoSheetFieldInjector.setUserSessionStore(instance, userSessionStore());
    DebugInfoSheetFieldInjector.setDebugManager(instance, debugManager());
    // getPushTokenUseCase() and savePushTokenUseCase() use one TokenHolder through
    // pushTokenStore().
    DebugInfoSheetFieldInjector.setPushTokenUseCase(instance, getPushTokenUseCase());
  }

  @Override
  public void injectRemoteConfigFragment(DebugSettingsBottomSheet instance) {
    RemoteConfigFragmentFieldInjector.setRemoteConfigManager(instance, remoteConfigManager());
  }

  @Override
  public void injectEditTripActivity(EditTripActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // injectFirstDependency receives the EditTripListener and injectSecondDependency the
    // RoutePointListener; both are cached trackers built from the sink.
    EditTripActivityPropertyInjector.injectFirstDependency(instance, editTripListener());
    EditTripActivityPropertyInjector.injectSecondDependency(instance, routePointListener());
  }

  @Override
  public void injectFeedBackActivity(FeedBackActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // The TripFeedbackProvider stored here builds a FeedbackViewModel per tripId on demand; the
    // supportCallbacks set next is the same instance those view models get.
    FeedBackActivityPropertyInjector.injectViewModelFactory(instance, tripFeedbackProvider());
    FeedBackActivityPropertyInjector.injectFeedBackActivityAnalytics(instance, supportCallbacks());
  }

  @Override
  public void injectBindTripActivity(BindTripActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectIdentityActivity(IdentityActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // userIdentityListener() is built from the sink and userIdentityRepository(), which also feeds
    // IdentityViewModel, LoginViewModel and OrderPanelViewModel.
    IdentityActivityPropertyInjector.injectDependency(instance, userIdentityListener());
  }

  @Override
  public void injectJointTripActivity(JointTripActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectJointTripInfoActivity(JointTripInfoActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    injectBaseMapActivityMembers(instance);
    // jointTripView() is not cached: each JointTripInfoActivity injection builds a new
    // JointTripView through JointTripProvider from ten shared inputs.
    JointTripInfoActivityPropertyInjector.injectPresenter(instance, jointTripView());
    JointTripInfoActivityPropertyInjector.injectAnalytics(instance, jointTripActionListener());
  }

  @Override
  public void injectResultsJointTripFragment(ResultsJointTripFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // searchAnalytics() and formAnalytics() are separate cached trackers: the results fragment
    // gets one, the search fragment the other.
    ResultsJointTripPropertyInjector.injectAnalytics(instance, searchAnalytics());
  }

  @Override
  public void injectSearchJointTripFragment(SearchJointTripFragment instance) {
    injectBaseViewFragmentMembers(instance);
    SearchJointTripPropertyInjector.injectAnalytics(instance, formAnalytics());
    SearchJointTripPropertyInjector.injectRemoteConfigManager(instance, remoteConfigManager());
  }

  @Override
  public void injectConfirmCodeFragment(CreateKasproConfirmCodeFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // kasproAnalytics() is one tracker shared by the confirm-code and personal-info fragments and
    // the top-up method activity.
    ConfirmCodeFragmentMembersInjector.injectAnalytics(instance, kasproAnalytics());
  }

  @Override
  public void injectFragment(KasproTopUpMethodDialogFragment instance) {
  }

  @Override
  public void injectPersonalInfoFragment(CreateKasproPersonalInfoFragment instance) {
    injectBaseViewFragmentMembers(instance);
    PersonalInfoFragmentMembersInjector.injectAnalytics(instance, kasproAnalytics());
  }

  @Override
  public void injectActivity(KasproWalletTopUpMethodActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    TopUpMethodActivityMembersInjector.injectAnalytics(instance, kasproAnalytics());
  }

  @Override
  public void injectActivity(CreateKasproWalletActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectActivity(LoaderActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void inject(LoginActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // countryAnalytics() is built from the sink and profileAnalytics(), so its first call also
    // creates the ProfileAnalytics the profile screens get.
    LoginActivityMembers.injectDependency(instance, countryAnalytics());
  }

  @Override
  public void inject(LoginPhoneFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // injectRouter receives CountryAnalytics, injectStore LoginPhoneAnalytics, injectState the
    // PromoCodeListener and injectViewModel the LoginScreenFactory; the argument, not the method
    // name, tells what each field holds.
    LoginCodeFragmentMembers.injectRouter(instance, countryAnalytics());
    LoginCodeFragmentMembers.injectStore(instance, loginPhoneAnalytics());
    // promoCodeListener() delegates to promoCodeAnalytics(), so this field and the premium
    // screens' PromoCodeAnalytics are one object.
    LoginCodeFragmentMembers.injectState(instance, promoCodeListener());
    LoginCodeFragmentMembers.injectViewModel(instance, loginScreenFactory());
  }

  @Override
  public void inject(LoginFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // injectFactory receives CodeLoginAnalytics and injectAnalytics the PromoCodeListener.
    LoginFragmentMembers.injectFactory(instance, codeLoginAnalytics());
    LoginFragmentMembers.injectAnalytics(instance, promoCodeListener());
  }

  @Override
  public void inject(MainActivityV2 instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // mainPresenter() is rebuilt per injection through MainScreenProvider from twenty shared
    // inputs, so each MainActivityV2 gets its own presenter; the mainScreenListener set next is
    // cached.
    MainActivityMembers.injectFragmentDependency(instance, mainPresenter());
    MainActivityMembers.injectDependency(instance, mainScreenListener());
  }

  @Override
  public void inject(FavoritesFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // routePointListener() is the one shared with the edit-trip and edit-favorite screens;
    // shortcutPublisher() is one ShortcutPublisherImpl that AuthInteractorImpl also holds.
    FavoritesFragmentMembers.injectFirstDependency(instance, routePointListener());
    FavoritesFragmentMembers.injectSecondDependency(instance, shortcutPublisher());
  }

  @Override
  public void inject(MenuFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // MenuFragment receives plain setters rather than a members helper, after the base fragment
    // set.
    instance.setAuthInteractor(authInteractor());
    instance.setProfileInteractor(profileInteractor());
  }

  @Override
  public void injectTripsFragment(TripsFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // TripsFragmentMembersInjector.injectFragment receives the OrderDetailsListener.
    TripsFragmentMembersInjector.injectFragment(instance, orderDetailsListener());
  }

  @Override
  public void injectBaseMapFragment(BaseMapFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // BaseMapFragment gets the base fragment set and then the MapInitializer.
    injectBaseMapFragmentMembers(instance);
  }

  @Override
  public void injectOrderMapFragment(OrderMapFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // OrderMapFragment goes through the same two helpers as BaseMapFragment; its view model is
    // served from the map by class name.
    injectBaseMapFragmentMembers(instance);
  }

  @Override
  public void injectNotificationsActivity(NotificationsActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // injectFactory receives the cached PushListener, the same one NotificationCenter and
    // SplashScreenAnalytics were built with.
    NotificationsActivityMembersInjector.injectFactory(instance, pushListener());
  }

  @Override
  public void injectOnboardingActivity(OnboardingActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // introListener() is a cached tracker from the sink.
    OnboardingActivityMembersInjector.injectFactory(instance, introListener());
  }

  @Override
  public void injectAdditionalOptionsActivity(AdditionalOptionsActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // The options screens share one OptionWishListener: AdditionalOptionsActivity here and
    // ExtraOptionsActivity below.
    AdditionalOptionsActivityMembersInjector.injectFactory(instance, optionWishListener());
  }

  @Override
  public void inject(ExtraOptionsActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    ExtraOptionsFieldInjector.injectOptionWishListener(instance, optionWishListener());
  }

  @Override
  public void inject(OrderPanelFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // OrderPanelFragment receives the OrderFlowListener, built with cityRouteChecker(), and the
    // OrderPanelTracker, which its own constructor builds from the sink.
    OrderPanelFieldInjector.injectOrderPanelAnalytics(instance, orderFlowListener());
    OrderPanelFieldInjector.injectOrderPanelTracker(instance, orderPanelTracker());
  }

  @Override
  public void inject(OrderServiceFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // The same cached OrderFlowListener OrderPanelFragment receives.
    instance.setOrderFlowListener(orderFlowListener());
  }

  @Override
  public void inject(WebViewActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void inject(WebViewFragment instance) {
    injectBaseViewFragmentMembers(instance);
    WebViewFragmentFieldInjector.injectWebViewAnalytics(instance, webViewAnalytics());
  }

  @Override
  public void inject(PaymentAccountActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // injectPaymentsAnalytics gets PaymentAnalytics; injectConfigHelper gets the ArrearsTracker.
    PaymentAccountFieldInjector.injectPaymentsAnalytics(instance, paymentAnalytics());
    PaymentAccountFieldInjector.injectConfigHelper(instance, arrearsTracker());
  }

  @Override
  public void injectPermissionsWizardActivity(PermissionsWizardActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // The permission wizard receives the shared AppPreferences, the AccessAnalytics tracker and
    // remote config.
    PermissionsWizardFieldInjector.injectPrefs(instance, appPreferences());
    PermissionsWizardFieldInjector.injectPermissionAnalytics(instance, accessAnalytics());
    PermissionsWizardFieldInjector.injectRemoteConfig(instance, remoteConfigManager());
  }

  @Override
  public void injectViewPhotoActivity(ViewPhotoActivity instance) {
    // Only the BaseActivity set is applied here, without the BaseActivity2 set most other screens
    // get.
    injectBaseActivityMembers(instance);
  }

  @Override
  public void injectDecorActivity(DecorActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // injectAppIconAnalytics receives the AppIconChanger tracker and injectAppIconManager the
    // AppIconManager built over remote config; AppIconActivity gets the same two.
    DecorActivityFieldInjector.injectAppIconAnalytics(instance, appIconChanger());
    DecorActivityFieldInjector.injectAppIconManager(instance, appIconManager());
    DecorActivityFieldInjector.injectPrefs(instance, appPreferences());
  }

  @Override
  public void injectPreferencesActivity(PreferencesActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // injectPreferencesAnalytics receives the LanguageAnalytics tracker.
    PreferencesFieldInjector.injectPreferencesAnalytics(instance, languageAnalytics());
  }

  @Override
  public void injectPremiumDetailsActivity(PremiumDetailsActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // Both premium screens receive the one PromoCodeAnalytics.
    PremiumDetailsFieldInjector.injectPromoCodeAnalytics(instance, promoCodeAnalytics());
  }

  @Override
  public void injectPremiumProgramFragment(PremiumProgramFragment instance) {
    injectBaseViewFragmentMembers(instance);
    PremiumProgramFieldInjector.injectPromoCodeAnalytics(instance, promoCodeAnalytics());
  }

  @Override
  public void injectActivity(ProfileActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // All four profile injectors pass profileAnalytics(), so they share one instance.
    ProfileActivityFieldInjector.setActivityFactory(instance, profileAnalytics());
  }

  @Override
  public void injectFragment(ProfileFragment instance) {
    // ProfileFragment gets only this one field; no base fragment set is applied.
    ProfileFragmentFieldInjector.setFragmentFactory(instance, profileAnalytics());
  }

  @Override
  public void injectActivity(RequiredProfileActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    RequiredProfileActivityFieldInjector.setActivityFactory(instance, profileAnalytics());
  }

  @Override
  public void injectFragment(RequiredProfileFragment instance) {
    injectBaseViewFragmentMembers(instance);
    RequiredProfileFragmentFieldInjector.setFragmentFactory(instance, profileAnalytics());
    // setFragmentHelper receives the RequiredProfileViewModelFactory; each call of it makes a new
    // RequiredProfileViewModel.
    RequiredProfileFragmentFieldInjector.setFragmentHelper(instance, requiredProfileViewModelFactory());
  }

  @Override
  public void injectService(PlaySoundService instance) {
    // setPlayerDependency receives the DebugManager and setServiceDependency the SoundPlayer, the
    // same SoundPlayer base activities and NotificationCenter use.
    PlaySoundServiceFieldInjector.setPlayerDependency(instance, debugManager());
    PlaySoundServiceFieldInjector.setServiceDependency(instance, soundPlayer());
  }

  @Override
  public void injectService(PushMessagingService instance) {
    // A new SavePushMessageUseCase per service injection, over the one MessageStore that
    // GetPushMessageUseCase also holds; only the repository is shared, not the use case.
    instance.savePushMessage = new SavePushMessageUseCase(pushPushMessageRepository());
    // savePushToken is the cached use case, over the same TokenHolder getPushTokenUseCase() holds.
    instance.savePushToken = savePushTokenUseCase();
  }

  @Override
  public void injectService(TrackingService instance) {
    // TrackingService gets the base service set first, then six fields of its own.
    injectBaseServiceMembers(instance);
    // setTrackingCallbacks receives the LocationCenter and setTrackingEventBus the SoundPlayer;
    // the argument types decide what each field holds.
    TrackingServiceFieldInjector.setTrackingCallbacks(instance, locationCenter());
    TrackingServiceFieldInjector.setTrackingEventBus(instance, soundPlayer());
    // setLocationTracker receives the StatusListener, an OrderStatusTracker over the sink.
    TrackingServiceFieldInjector.setLocationTracker(instance, statusListener());
    // trackingServiceContract() is rebuilt per injection from nine shared inputs, so a recreated
    // service gets a fresh contract.
    TrackingServiceFieldInjector.setTrackingRepository(instance, trackingServiceContract());
    TrackingServiceFieldInjector.setVoipSession(instance, voIpInteractor());
    // wearTripSource() is cached, so the service and SplashScreenProvider get one instance.
    TrackingServiceFieldInjector.setTrackingStore(instance, wearTripSource());
  }

  @Override
  public void injectSplashScreen(SplashScreen instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // Setters run second, third, first, then remote config; each takes an independent value, so
    // this order only decides when each binding is first built.
    SplashScreenFieldInjector.injectSecondDependency(instance, splashContract());
    // splashScreenAnalytics() is built from the sink, appPreferences and pushListener.
    SplashScreenFieldInjector.injectThirdDependency(instance, splashScreenAnalytics());
    SplashScreenFieldInjector.injectFirstDependency(instance, appPreferences());
    SplashScreenFieldInjector.injectRemoteConfigManager(instance, remoteConfigManager());
  }

  @Override
  public void injectTariffDescriptionActivity(TariffDescriptionActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // The stored factory builds a TariffDescriptionViewModel per tariffClass and carrierId when
    // the activity calls it.
    TariffDescriptionActivityFieldInjector.injectTariffDependency(instance, tariffDescriptionViewModelFactory());
  }

  @Override
  public void injectEditFavoriteAddressActivity(EditFavoriteAddressActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    EditFavoriteAddressFieldInjector.injectFavoriteAddressDependency(instance, routePointListener());
  }

  @Override
  public void injectTicketActivity(TicketActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // The stored TicketFragmentFactory builds a TicketViewModel per args when called.
    TicketActivityFieldInjector.injectViewModelFactory(instance, ticketFragmentFactory());
  }

  @Override
  public void injectTripActivity(TripActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    injectBaseMapActivityMembers(instance);
    // injectTripAnalytics receives OrderPanelCallbacks, injectAppSettings the TripAnalytics and
    // injectAnalytics the TripFirstDependency, an InAppReviewManager; argument types, not setter
    // names, say what each field holds.
    TripActivityFieldInjector.injectTripAnalytics(instance, orderPanelCallbacks());
    TripActivityFieldInjector.injectAppSettings(instance, tripAnalytics());
    TripActivityFieldInjector.injectAnalytics(instance, tripFirstDependency());
  }

  @Override
  public void injectCancelTripPenaltyActivity(CancelTripPenaltyActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // injectAnalytics receives the cached CancelPenaltyAnalytics.
    CancelTripPenaltyFieldInjector.injectAnalytics(instance, cancelPenaltyAnalytics());
  }

  @Override
  public void injectCancelReasonsPanel(CancelReasonsPanel instance) {
    // The panel's fields are assigned directly; pictureCache is the shared instance.
    instance.pictureCache = pictureCache();
    // analytics is built afresh by OrderChangeListenerProvider on each injection, since no cached
    // getter exists for it; the sink and NetworkManager it wraps are still the shared ones.
    instance.analytics = OrderChangeListenerProvider.create(analyticsSink(), networkManager());
  }

  @Override
  public void inject(ReviewTripActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void inject(VoIpCallActivity instance) {
    // VoIpCallActivity gets only the BaseActivity set.
    injectBaseActivityMembers(instance);
  }

  @Override
  public void inject(AppIconActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    AppIconActivityMembersInjector.injectService(instance, appIconChanger());
    AppIconActivityMembersInjector.injectPreferences(instance, appIconManager());
  }

  @Override
  public void inject(AppLinkActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void inject(HostsActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
    // HostsActivity receives hostsRepository(), the shared HostManagerImpl.
    instance.setHostsRepository(hostsRepository());
  }

  @Override
  public void inject(LoginProxyActivity instance) {
    injectBaseActivityMembers(instance);
    injectBaseActivity2Members(instance);
  }

  @Override
  public void injectEmergencyPhoneFragment(EmergencyPhoneFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // setProfileAnalytics receives the same ProfileAnalytics as the profile screens.
    instance.setProfileAnalytics(profileAnalytics());
  }

  @Override
  public void injectReplenishAccountFragment(ReplenishAccountFragment instance) {
    injectBaseViewFragmentMembers(instance);
    // Like CancelReasonsPanel's analytics, the ReplenishMoneyListener is created per injection
    // from the shared sink rather than cached.
    instance.setReplenishAccountAnalytics(ReplenishMoneyListenerProvider.create(analyticsSink()));
  }

  // Fields declared by classes that several injected classes extend.

  private void injectBaseViewFragmentMembers(BaseViewFragment instance) {
    // socketApi() comes first, so injecting the first BaseViewFragment in a fresh process can
    // build the whole websocket stack on this line.
    CoreFragmentInjections.setWebSocketService(instance, socketApi());
    CoreFragmentInjections.setNetworkManager(instance, networkManager());
    CoreFragmentInjections.setPictureCache(instance, pictureCache());
    // authPresenter() is not cached, so each fragment gets its own AuthPresenter, separate from
    // its activity's.
    CoreFragmentInjections.setAuthPresenter(instance, authPresenter());
    CoreFragmentInjections.setLocationCenter(instance, locationCenter());
    CoreFragmentInjections.setDebugManager(instance, debugManager());
    // remoteStringManager() is a RemoteStringManager wrapping remoteConfigManager().
    CoreFragmentInjections.setRemoteStringManager(instance, remoteStringManager());
    CoreFragmentInjections.setRemoteConfigManager(instance, remoteConfigManager());
  }

  private void injectBaseActivity2Members(BaseActivity2 instance) {
    // setBaseActivityAnalytics receives NetworkAnalytics through networkListener(), the same
    // object the application holds as its app navigator.
    CoreActivityInjections.setBaseActivityAnalytics(instance, networkListener());
    // captchaManager() builds a WebCaptchaSolver over remote config the first time.
    CoreActivityInjections.setCaptchaManager(instance, captchaManager());
    CoreActivityInjections.setPaymentsInteractor(instance, paymentsInteractor());
    CoreActivityInjections.setPushMessagesInteractor(instance, interactorPushMessageStore());
    CoreActivityInjections.setRemoteConfigManager(instance, remoteConfigManager());
    CoreActivityInjections.setSoundManager(instance, soundPlayer());
    // setUniversalDialogAnalytics receives the PushAnalytics tracker, which NotificationCenter
    // also holds.
    CoreActivityInjections.setUniversalDialogAnalytics(instance, pushAnalytics());
  }

  private void injectBaseActivityMembers(BaseActivity instance) {
    // setBitmapLoader receives the UserPreferencesCache; here too each setter's argument, not its
    // name, tells what the field holds.
    BaseDependencyInjections.setBitmapLoader(instance, userPreferencesCache());
    BaseDependencyInjections.setNotificationCenter(instance, notificationCenter());
    BaseDependencyInjections.setNewLocalDataSource(instance, localDataSource());
    BaseDependencyInjections.setNetworkManager(instance, networkManager());
    BaseDependencyInjections.setWebSocketService(instance, socketApi());
    BaseDependencyInjections.setSocketMessagesInteractor(instance, socketMessagesInteractor());
    BaseDependencyInjections.setNotificationsInteractor(instance, pushRepository());
    BaseDependencyInjections.setPictureCache(instance, pictureCache());
    // setMemoryCache receives keyValueStore(), which is the MemoryCache binding.
    BaseDependencyInjections.setMemoryCache(instance, keyValueStore());
    // setApiService receives the ParamsProvider, not PriravikApi.
    BaseDependencyInjections.setApiService(instance, paramsProvider());
    // setHostManager receives hostsRepository(), the same HostManagerImpl priravikApi() was built
    // with.
    BaseDependencyInjections.setHostManager(instance, hostsRepository());
    BaseDependencyInjections.setPrefs(instance, appPreferences());
    // A new AuthPresenter per activity, as with the fragment and service sets.
    BaseDependencyInjections.setAuthPresenter(instance, authPresenter());
    BaseDependencyInjections.setSettingsInteractor(instance, settingsRepository());
    BaseDependencyInjections.setLocationCenter(instance, locationCenter());
    BaseDependencyInjections.setDebugManager(instance, debugManager());
    BaseDependencyInjections.setRemoteStringManager(instance, remoteStringManager());
  }

  private void injectBaseMapActivityMembers(BaseMapActivity instance) {
    // Activities and fragments share one MapInitializerImpl; the activity side goes through
    // CoreViewInjections, the fragment side through a plain setter.
    CoreViewInjections.setMapInitializer(instance, mapInitializer());
  }

  private void injectBaseMapFragmentMembers(BaseMapFragment instance) {
    instance.setMapInitializer(mapInitializer());
  }

  private void injectBaseServiceMembers(BaseService instance) {
    // TrackingService is the one injector here that uses the base service set.
    CoreModelInjections.setNotificationCenter(instance, notificationCenter());
    CoreModelInjections.setNetworkManager(instance, networkManager());
    CoreModelInjections.setWebSocketService(instance, socketApi());
    CoreModelInjections.setPictureCache(instance, pictureCache());
    // Each service injection builds its own AuthPresenter.
    CoreModelInjections.setAuthPresenter(instance, authPresenter());
  }

  // ---- Bindings: app-wide ones are built once (synchronized, like DoubleCheck); presenters are new per injection ----

  private PaymentAnalytics paymentAnalytics;
  // Every cached getter below has this shape: check the field while holding this component's
  // monitor, build once, return the stored reference. All of them lock the same object, so nested
  // getter calls on one thread re-enter freely, since Java monitors are reentrant, while a second
  // thread blocks until the outer build ends. A getter whose construction reached back to itself
  // would find its field still null and recurse until the stack overflowed, so a new dependency
  // must never close a loop.
  public synchronized PaymentAnalytics paymentAnalytics() {
    if (paymentAnalytics == null) {
      // PaymentAnalyticsProvider passes the sink to AnalyticsFactory and rejects null.
      paymentAnalytics = PaymentAnalyticsProvider.create(analyticsSink());
    }
    return paymentAnalytics;
  }

  private RemoteConfigManager remoteConfigManager;
  public synchronized RemoteConfigManager remoteConfigManager() {
    if (remoteConfigManager == null) {
      // RemoteConfigManager depends only on debugManager(), so the many bindings that take it can
      // request it at any point without building anything else first.
      remoteConfigManager = RemoteConfigManagerProvider.provideRemoteConfigManager(debugManager());
    }
    return remoteConfigManager;
  }

  private ArrearsTracker arrearsTracker;
  public synchronized ArrearsTracker arrearsTracker() {
    if (arrearsTracker == null) {
      // ArrearsTrackerProvider needs paymentsInteractor(), so the first ArrearsTracker request
      // also builds PaymentsInteractorImpl and its priravikApi() chain.
      arrearsTracker = ArrearsTrackerProvider.create(analyticsSink(), paymentsInteractor());
    }
    return arrearsTracker;
  }

  private SocketApi socketApi;
  public synchronized SocketApi socketApi() {
    if (socketApi == null) {
      // SocketApi takes configuredOkHttpClient(), not okHttpClient() directly, plus
      // webSocketInteractor, tripsApi, auctionInteractor, locationCenter, voIpInteractor, remote
      // config, networkLogger and socketAnalytics; its first call builds most of the app's graph.
      socketApi = new SocketApi(context(), configuredOkHttpClient(), debugManager(), webSocketInteractor(), tripsApi(), auctionInteractor(), locationCenter(), voIpInteractor(), remoteConfigManager(), networkLogger(), socketAnalytics());
    }
    return socketApi;
  }

  private NetworkManager networkManager;
  public synchronized NetworkManager networkManager() {
    if (networkManager == null) {
      // NetworkManager needs only the context, so requesting it never pulls in other bindings.
      networkManager = new NetworkManager(context());
    }
    return networkManager;
  }

  private PictureCache pictureCache;
  public synchronized PictureCache pictureCache() {
    if (pictureCache == null) {
      // PictureCache is context-only too, and is one of the most shared bindings here.
      pictureCache = new PictureCache(context());
    }
    return pictureCache;
  }

  // Not cached: each call runs RootFlowProvider.create with ten shared inputs, so every base
  // activity, base fragment and base service gets its own AuthPresenter.
  public AuthPresenter authPresenter() {
    return RootFlowProvider.create(context(), authInteractor(), settingsRepository(), routePointController(), orderInteractor(), tripsInteractor(), screenNavigator(), addressService(), debugManager(), newDesignFlag());
  }

  private LocationCenter locationCenter;
  public synchronized LocationCenter locationCenter() {
    if (locationCenter == null) {
      // LocationCenterImpl takes the context, a new LocationManagerProvider with fixed arguments,
      // and options from LocationOptionsProvider; since the center is cached, that
      // LocationManagerProvider is created once.
      locationCenter = new LocationCenterImpl(context(), new LocationManagerProvider(context(), 10_000L, 1.0f), LocationOptionsProvider.create(debugManager()));
    }
    return locationCenter;
  }

  private DebugManager debugManager;
  public synchronized DebugManager debugManager() {
    if (debugManager == null) {
      // DebugSettingsStore takes no arguments, so requesting debugManager() from inside any other
      // getter can never lead back into that getter.
      debugManager = new DebugSettingsStore();
    }
    return debugManager;
  }

  private RemoteStringManager remoteStringManager;
  public synchronized RemoteStringManager remoteStringManager() {
    if (remoteStringManager == null) {
      remoteStringManager = new RemoteStringManager(remoteConfigManager());
    }
    return remoteStringManager;
  }

  public NetworkListener networkListener() {
    // Not a separate binding: returns the cached NetworkAnalytics, so callers asking for
    // NetworkListener and for NetworkAnalytics share one object.
    return networkAnalytics();
  }

  private CaptchaManager captchaManager;
  public synchronized CaptchaManager captchaManager() {
    if (captchaManager == null) {
      captchaManager = new CaptchaManager(captchaSolver());
    }
    return captchaManager;
  }

  private PaymentsInteractor paymentsInteractor;
  public synchronized PaymentsInteractor paymentsInteractor() {
    if (paymentsInteractor == null) {
      // PaymentsInteractorImpl needs priravikApi, keyValueStore, userSessionStore and
      // setPaymentMethodsUseCase; the last brings in both payment repositories and both
      // payment-method use cases.
      paymentsInteractor = new PaymentsInteractorImpl(context(), priravikApi(), keyValueStore(), userSessionStore(), setPaymentMethodsUseCase());
    }
    return paymentsInteractor;
  }

  private app.interactor.PushMessageStore interactorPushMessageStore;
  public synchronized app.interactor.PushMessageStore interactorPushMessageStore() {
    if (interactorPushMessageStore == null) {
      // PushMessagesInteractorImpl combines priravikApi() with the app.data push repository over
      // localDataSource().
      interactorPushMessageStore = new PushMessagesInteractorImpl(priravikApi(), dataPushMessageRepository());
    }
    return interactorPushMessageStore;
  }

  private SoundPlayer soundPlayer;
  public synchronized SoundPlayer soundPlayer() {
    if (soundPlayer == null) {
      soundPlayer = new SoundPlayer(context());
    }
    return soundPlayer;
  }

  private PushAnalytics pushAnalytics;
  public synchronized PushAnalytics pushAnalytics() {
    if (pushAnalytics == null) {
      pushAnalytics = PushAnalyticsProvider.create(analyticsSink());
    }
    return pushAnalytics;
  }

  private UserPreferencesCache userPreferencesCache;
  public synchronized UserPreferencesCache userPreferencesCache() {
    if (userPreferencesCache == null) {
      // UserPreferencesCache is context-only; base activities, paramsProvider, hostManagerImpl,
      // userSessionStore, authInteractor, the auth enricher and two sinks all share it.
      userPreferencesCache = new UserPreferencesCache(context());
    }
    return userPreferencesCache;
  }

  private NotificationCenter notificationCenter;
  public synchronized NotificationCenter notificationCenter() {
    if (notificationCenter == null) {
      // NotificationCenter takes nine inputs, pushListener() and pushAnalytics() among them, so
      // its first call builds analyticsSink(); webSocketInteractor() depends on it, so SocketApi
      // does too.
      notificationCenter = new NotificationCenter(context(), gsonProvider(), interactorPushMessageStore(), localDataSource(), pictureCache(), keyValueStore(), soundPlayer(), pushListener(), pushAnalytics());
    }
    return notificationCenter;
  }

  private LocalDataSource localDataSource;
  public synchronized LocalDataSource localDataSource() {
    if (localDataSource == null) {
      // Migrations are made once here, when the data source is first built; roomMigrations()
      // creates a new set on each call, but this cached field means it runs only once.
      localDataSource = new LocalDataSourceImpl(context(), roomMigrations());
    }
    return localDataSource;
  }

  private SocketMessagesInteractor socketMessagesInteractor;
  public synchronized SocketMessagesInteractor socketMessagesInteractor() {
    if (socketMessagesInteractor == null) {
      // SocketMessagesInteractorImpl wraps the same WebSocketInteractorImpl SocketApi holds.
      socketMessagesInteractor = new SocketMessagesInteractorImpl(webSocketInteractor());
    }
    return socketMessagesInteractor;
  }

  private PushRepository pushRepository;
  public synchronized PushRepository pushRepository() {
    if (pushRepository == null) {
      pushRepository = new NotificationsInteractorImpl(keyValueStore(), notificationsRepository());
    }
    return pushRepository;
  }

  public KeyValueStore keyValueStore() {
    // Not a separate binding: the KeyValueStore is the cached MemoryCache.
    return memoryCache();
  }

  private ParamsProvider paramsProvider;
  public synchronized ParamsProvider paramsProvider() {
    if (paramsProvider == null) {
      // ParamsProviderImpl needs locationCenter(), so building the ktor client through
      // paramsProvider() also creates the LocationCenterImpl.
      paramsProvider = new ParamsProviderImpl(context(), userPreferencesCache(), locationCenter(), debugManager());
    }
    return paramsProvider;
  }

  public HostsRepository hostsRepository() {
    // Returns the cached HostManagerImpl; priravikApi() takes hostManagerImpl() directly, and both
    // routes reach one instance.
    return hostManagerImpl();
  }

  private AppPreferences appPreferences;
  public synchronized AppPreferences appPreferences() {
    if (appPreferences == null) {
      // AppPreferences needs appBuildConfig(), so requesting it builds the AppBuildConfig if the
      // application has not already done so.
      appPreferences = new AppPreferences(context(), appBuildConfig());
    }
    return appPreferences;
  }

  private SettingsRepository settingsRepository;
  public synchronized SettingsRepository settingsRepository() {
    if (settingsRepository == null) {
      // SettingsInteractorImpl takes six inputs, among them priravikApi(), localDataSource() and
      // getPushTokenUseCase().
      settingsRepository = new SettingsInteractorImpl(context(), debugManager(), priravikApi(), localDataSource(), appPreferences(), getPushTokenUseCase());
    }
    return settingsRepository;
  }

  private AddressSearchAnalytics addressSearchAnalytics;
  public synchronized AddressSearchAnalytics addressSearchAnalytics() {
    if (addressSearchAnalytics == null) {
      // Built with its own constructor from the sink rather than through a provider class;
      // addressSearchTracker() returns this same object.
      addressSearchAnalytics = new AddressSearchAnalytics(analyticsSink());
    }
    return addressSearchAnalytics;
  }

  private SpeechRecognizerHelper speechRecognizerHelper;
  public synchronized SpeechRecognizerHelper speechRecognizerHelper() {
    if (speechRecognizerHelper == null) {
      speechRecognizerHelper = new SpeechRecognizerImpl();
    }
    return speechRecognizerHelper;
  }

  private MapInitializer mapInitializer;
  public synchronized MapInitializer mapInitializer() {
    if (mapInitializer == null) {
      // MapInitializerImpl needs mapStyleLoader() and debugManager(); one instance serves every
      // map activity and map fragment.
      mapInitializer = new MapInitializerImpl(context(), mapStyleLoader(), debugManager());
    }
    return mapInitializer;
  }

  private CitiesAnalytics citiesAnalytics;
  public synchronized CitiesAnalytics citiesAnalytics() {
    if (citiesAnalytics == null) {
      // Tracker getters like this one pass analyticsSink() to a provider class and cache the
      // result, so every screen asking for the same tracker type gets the same object.
      citiesAnalytics = CitiesAnalyticsProvider.create(analyticsSink());
    }
    return citiesAnalytics;
  }

  private OrderExitListener orderExitListener;
  public synchronized OrderExitListener orderExitListener() {
    if (orderExitListener == null) {
      orderExitListener = OrderExitListenerProvider.create(analyticsSink());
    }
    return orderExitListener;
  }

  private CpfAnalytics cpfAnalytics;
  public synchronized CpfAnalytics cpfAnalytics() {
    if (cpfAnalytics == null) {
      cpfAnalytics = CpfAnalyticsProvider.create(analyticsSink());
    }
    return cpfAnalytics;
  }

  private IdentityListener identityListener;
  public synchronized IdentityListener identityListener() {
    if (identityListener == null) {
      identityListener = IdentityListenerProvider.create(analyticsSink());
    }
    return identityListener;
  }

  private VoIpInteractor voIpInteractor;
  public synchronized VoIpInteractor voIpInteractor() {
    if (voIpInteractor == null) {
      // VoIpInteractorImpl needs only the context.
      voIpInteractor = new VoIpInteractorImpl(context());
    }
    return voIpInteractor;
  }

  private UserSessionStore userSessionStore;
  public synchronized UserSessionStore userSessionStore() {
    if (userSessionStore == null) {
      // AuthDataRepositoryImpl is the UserSessionStore; building it needs priravikApi() and
      // localDataSource(), and many interactors below take it.
      userSessionStore = new AuthDataRepositoryImpl(context(), debugManager(), priravikApi(), localDataSource(), keyValueStore(), userPreferencesCache());
    }
    return userSessionStore;
  }

  private GetPushTokenUseCase getPushTokenUseCase;
  public synchronized GetPushTokenUseCase getPushTokenUseCase() {
    if (getPushTokenUseCase == null) {
      // GetPushTokenUseCase takes pushTokenStore() and savePushTokenUseCase(), which holds that
      // same TokenHolder.
      getPushTokenUseCase = new GetPushTokenUseCase(pushTokenStore(), pushTokenProvider(), savePushTokenUseCase());
    }
    return getPushTokenUseCase;
  }

  private EditTripListener editTripListener;
  public synchronized EditTripListener editTripListener() {
    if (editTripListener == null) {
      editTripListener = EditTripListenerProvider.create(analyticsSink());
    }
    return editTripListener;
  }

  private RoutePointListener routePointListener;
  public synchronized RoutePointListener routePointListener() {
    if (routePointListener == null) {
      routePointListener = RoutePointListenerProvider.create(analyticsSink());
    }
    return routePointListener;
  }

  private SupportCallbacks supportCallbacks;
  public synchronized SupportCallbacks supportCallbacks() {
    if (supportCallbacks == null) {
      supportCallbacks = SupportCallbacksProvider.create(analyticsSink());
    }
    return supportCallbacks;
  }

  private UserIdentityListener userIdentityListener;
  public synchronized UserIdentityListener userIdentityListener() {
    if (userIdentityListener == null) {
      // Unlike most trackers here, UserIdentityListener needs more than the sink: it also takes
      // userIdentityRepository().
      userIdentityListener = UserIdentityListenerProvider.create(analyticsSink(), userIdentityRepository());
    }
    return userIdentityListener;
  }

  public JointTripView jointTripView() {
    // Not cached: each JointTripInfoActivity injection gets a new JointTripView.
    return JointTripProvider.create(context(), pictureCache(), onboardingInteractor(), tripsInteractor(), jointTripsInteractor(), profileInteractor(), screenNavigator(), callContactsInteractor(), ticketTypesInteractor(), debugManager());
  }

  private JointTripActionListener jointTripActionListener;
  public synchronized JointTripActionListener jointTripActionListener() {
    if (jointTripActionListener == null) {
      jointTripActionListener = JointTripActionListenerProvider.create(analyticsSink());
    }
    return jointTripActionListener;
  }

  private SearchAnalytics searchAnalytics;
  public synchronized SearchAnalytics searchAnalytics() {
    if (searchAnalytics == null) {
      searchAnalytics = SearchAnalyticsProvider.create(analyticsSink());
    }
    return searchAnalytics;
  }

  private FormAnalytics formAnalytics;
  public synchronized FormAnalytics formAnalytics() {
    if (formAnalytics == null) {
      formAnalytics = FormAnalyticsProvider.create(analyticsSink());
    }
    return formAnalytics;
  }

  private KasproAnalytics kasproAnalytics;
  public synchronized KasproAnalytics kasproAnalytics() {
    if (kasproAnalytics == null) {
      kasproAnalytics = KasproAnalyticsProvider.create(analyticsSink());
    }
    return kasproAnalytics;
  }

  private CountryAnalytics countryAnalytics;
  public synchronized CountryAnalytics countryAnalytics() {
    if (countryAnalytics == null) {
      // CountryAnalytics is built from the sink and profileAnalytics(), so both trackers exist
      // after its first call.
      countryAnalytics = CountryAnalyticsProvider.create(analyticsSink(), profileAnalytics());
    }
    return countryAnalytics;
  }

  private LoginPhoneAnalytics loginPhoneAnalytics;
  public synchronized LoginPhoneAnalytics loginPhoneAnalytics() {
    if (loginPhoneAnalytics == null) {
      loginPhoneAnalytics = LoginPhoneAnalyticsProvider.create(analyticsSink());
    }
    return loginPhoneAnalytics;
  }

  public PromoCodeListener promoCodeListener() {
    // Not a separate binding: PromoCodeListener is the cached PromoCodeAnalytics.
    return promoCodeAnalytics();
  }

  private CodeLoginAnalytics codeLoginAnalytics;
  public synchronized CodeLoginAnalytics codeLoginAnalytics() {
    if (codeLoginAnalytics == null) {
      codeLoginAnalytics = CodeLoginAnalyticsProvider.create(analyticsSink());
    }
    return codeLoginAnalytics;
  }

  public MainPresenter mainPresenter() {
    // Not cached: a new MainPresenter per call, from twenty shared inputs including
    // apiResponseHandler() and updateController().
    return MainScreenProvider.create(context(), orderDeeplinkRepository(), authInteractor(), routePointController(), orderInteractor(), cityResolver(), tripsInteractor(), screenNavigator(), paymentsInteractor(), tariffRepository(), updateController(), interactorPushMessageStore(), tripsController(), pushRepository(), locationReporter(), logoutInteractor(), newDesignFlag(), remoteConfigManager(), debugManager(), apiResponseHandler());
  }

  private MainScreenListener mainScreenListener;
  public synchronized MainScreenListener mainScreenListener() {
    if (mainScreenListener == null) {
      // MainScreenListenerProvider takes debugManager() and keyValueStore() besides the sink.
      mainScreenListener = MainScreenListenerProvider.create(analyticsSink(), debugManager(), keyValueStore());
    }
    return mainScreenListener;
  }

  private ShortcutPublisher shortcutPublisher;
  public synchronized ShortcutPublisher shortcutPublisher() {
    if (shortcutPublisher == null) {
      shortcutPublisher = new ShortcutPublisherImpl(context());
    }
    return shortcutPublisher;
  }

  private AuthInteractor authInteractor;
  public synchronized AuthInteractor authInteractor() {
    if (authInteractor == null) {
      // AuthInteractorImpl takes twenty-two inputs, socketApi(), notificationCenter() and
      // paymentsInteractor() among them; none of their construction calls authInteractor(), which
      // is what keeps this getter from recursing.
      authInteractor = new AuthInteractorImpl(context(), userLoginTracker(), priravikApi(), hostsRepository(), userSessionStore(), kasproAccountCache(), userPreferencesCache(), socketApi(), appPreferences(), pictureCache(), ticketTypesInteractor(), settingsRepository(), profileInteractor(), cityRouteChecker(), notificationCenter(), favoritesTemplatesInteractor(), shortcutPublisher(), tariffRepository(), paymentsInteractor(), tripsController(), cityResolver(), remoteConfigManager());
    }
    return authInteractor;
  }

  private OrderDetailsListener orderDetailsListener;
  public synchronized OrderDetailsListener orderDetailsListener() {
    if (orderDetailsListener == null) {
      orderDetailsListener = OrderDetailsListenerProvider.create(analyticsSink());
    }
    return orderDetailsListener;
  }

  private PushListener pushListener;
  public synchronized PushListener pushListener() {
    if (pushListener == null) {
      // PushListener is built once and handed to NotificationCenter, SplashScreenAnalytics and
      // NotificationsActivity.
      pushListener = PushListenerProvider.create(analyticsSink());
    }
    return pushListener;
  }

  private IntroListener introListener;
  public synchronized IntroListener introListener() {
    if (introListener == null) {
      introListener = IntroListenerProvider.create(analyticsSink());
    }
    return introListener;
  }

  private OptionWishListener optionWishListener;
  public synchronized OptionWishListener optionWishListener() {
    if (optionWishListener == null) {
      optionWishListener = OptionWishListenerProvider.create(analyticsSink());
    }
    return optionWishListener;
  }

  private OrderFlowListener orderFlowListener;
  public synchronized OrderFlowListener orderFlowListener() {
    if (orderFlowListener == null) {
      // OrderFlowListener and OrderPanelCallbacks both take cityRouteChecker(), the same
      // CityRouteChecker AuthInteractorImpl holds.
      orderFlowListener = OrderFlowListenerProvider.create(analyticsSink(), cityRouteChecker());
    }
    return orderFlowListener;
  }

  private OrderPanelTracker orderPanelTracker;
  public synchronized OrderPanelTracker orderPanelTracker() {
    if (orderPanelTracker == null) {
      // OrderPanelTracker is built with its own constructor from the sink, not through a provider.
      orderPanelTracker = new OrderPanelTracker(analyticsSink());
    }
    return orderPanelTracker;
  }

  private WebViewAnalytics webViewAnalytics;
  public synchronized WebViewAnalytics webViewAnalytics() {
    if (webViewAnalytics == null) {
      webViewAnalytics = WebViewAnalyticsProvider.create(analyticsSink());
    }
    return webViewAnalytics;
  }

  private AccessAnalytics accessAnalytics;
  public synchronized AccessAnalytics accessAnalytics() {
    if (accessAnalytics == null) {
      accessAnalytics = AccessAnalyticsProvider.create(analyticsSink());
    }
    return accessAnalytics;
  }

  private AppIconChanger appIconChanger;
  public synchronized AppIconChanger appIconChanger() {
    if (appIconChanger == null) {
      appIconChanger = AppIconChangerProvider.create(analyticsSink());
    }
    return appIconChanger;
  }

  private AppIconManager appIconManager;
  public synchronized AppIconManager appIconManager() {
    if (appIconManager == null) {
      // AppIconManager reads only remote config.
      appIconManager = new AppIconManager(remoteConfigManager());
    }
    return appIconManager;
  }

  private LanguageAnalytics languageAnalytics;
  public synchronized LanguageAnalytics languageAnalytics() {
    if (languageAnalytics == null) {
      languageAnalytics = LanguageAnalyticsProvider.create(analyticsSink());
    }
    return languageAnalytics;
  }

  private PromoCodeAnalytics promoCodeAnalytics;
  public synchronized PromoCodeAnalytics promoCodeAnalytics() {
    if (promoCodeAnalytics == null) {
      promoCodeAnalytics = PromoCodeAnalyticsProvider.create(analyticsSink());
    }
    return promoCodeAnalytics;
  }

  private ProfileAnalytics profileAnalytics;
  public synchronized ProfileAnalytics profileAnalytics() {
    if (profileAnalytics == null) {
      profileAnalytics = ProfileAnalyticsProvider.create(analyticsSink());
    }
    return profileAnalytics;
  }

  private StatusListener statusListener;
  public synchronized StatusListener statusListener() {
    if (statusListener == null) {
      // OrderStatusTracker is constructed directly and handed out as the StatusListener
      // TrackingService receives.
      statusListener = new OrderStatusTracker(analyticsSink());
    }
    return statusListener;
  }

  public TrackingServiceContract trackingServiceContract() {
    // Not cached: each TrackingService injection gets a new contract from nine shared inputs.
    return TrackingServiceProvider.create(authInteractor(), tripsInteractor(), auctionInteractor(), tripFieldsHandler(), remoteConfigManager(), locationCenter(), tripLocationLoader(), tripLocationCallback(), canShowCancelOrderNotificationUseCase());
  }

  private WearTripSource wearTripSource;
  public synchronized WearTripSource wearTripSource() {
    if (wearTripSource == null) {
      // The set passed in holds a single WearMessenger over the context; because the result is
      // cached, that messenger is created once.
      wearTripSource = WearTripSourceProvider.create(Collections.<WearTripSource>singleton(new WearMessenger(context())));
    }
    return wearTripSource;
  }

  public SplashContract splashContract() {
    // Not cached: each SplashScreen injection builds a new SplashContract from eleven shared
    // inputs, including locationReceiver() and wearTripSource().
    return SplashScreenProvider.create(context(), authInteractor(), installReferrerTracker(), screenNavigator(), tripsInteractor(), pictureCache(), locationCenter(), locationReceiver(), remoteConfigManager(), wearTripSource(), notificationCenter());
  }

  private SplashScreenAnalytics splashScreenAnalytics;
  public synchronized SplashScreenAnalytics splashScreenAnalytics() {
    if (splashScreenAnalytics == null) {
      // SplashScreenAnalyticsProvider takes appPreferences() and pushListener() besides the sink.
      splashScreenAnalytics = SplashScreenAnalyticsProvider.create(analyticsSink(), appPreferences(), pushListener());
    }
    return splashScreenAnalytics;
  }

  private OrderPanelCallbacks orderPanelCallbacks;
  public synchronized OrderPanelCallbacks orderPanelCallbacks() {
    if (orderPanelCallbacks == null) {
      orderPanelCallbacks = OrderPanelCallbacksProvider.create(analyticsSink(), cityRouteChecker());
    }
    return orderPanelCallbacks;
  }

  private TripAnalytics tripAnalytics;
  public synchronized TripAnalytics tripAnalytics() {
    if (tripAnalytics == null) {
      tripAnalytics = TripAnalyticsProvider.create(analyticsSink());
    }
    return tripAnalytics;
  }

  private TripFirstDependency tripFirstDependency;
  public synchronized TripFirstDependency tripFirstDependency() {
    if (tripFirstDependency == null) {
      // The TripFirstDependency is an InAppReviewManager over the context.
      tripFirstDependency = new InAppReviewManager(context());
    }
    return tripFirstDependency;
  }

  private CancelPenaltyAnalytics cancelPenaltyAnalytics;
  public synchronized CancelPenaltyAnalytics cancelPenaltyAnalytics() {
    if (cancelPenaltyAnalytics == null) {
      cancelPenaltyAnalytics = CancelPenaltyAnalyticsProvider.create(analyticsSink());
    }
    return cancelPenaltyAnalytics;
  }

  private ProfileInteractor profileInteractor;
  public synchronized ProfileInteractor profileInteractor() {
    if (profileInteractor == null) {
      // ProfileInteractorImpl works over profileHolder(), one ProfileHolderImpl, plus
      // userSessionStore() and priravikApi().
      profileInteractor = new ProfileInteractorImpl(userSessionStore(), profileHolder(), priravikApi());
    }
    return profileInteractor;
  }

  private TripActionsFetcher tripActionsFetcher;
  public synchronized TripActionsFetcher tripActionsFetcher() {
    if (tripActionsFetcher == null) {
      // TripActionsFetcher and DebtInfoFetcher both take debtRepository(), so they share one
      // DebtRepositoryImpl.
      tripActionsFetcher = TripActionsFetcherProvider.create(debtRepository());
    }
    return tripActionsFetcher;
  }

  private DebtInfoFetcher debtInfoFetcher;
  public synchronized DebtInfoFetcher debtInfoFetcher() {
    if (debtInfoFetcher == null) {
      debtInfoFetcher = DebtInfoFetcherProvider.create(debtRepository());
    }
    return debtInfoFetcher;
  }

  private StateHolder stateHolder;
  public synchronized StateHolder stateHolder() {
    if (stateHolder == null) {
      // MutableStateHolderImpl has no inputs; the edit-trip and trip-route view models share it.
      stateHolder = new MutableStateHolderImpl();
    }
    return stateHolder;
  }

  private TripInteractor tripInteractor;
  public synchronized TripInteractor tripInteractor() {
    if (tripInteractor == null) {
      // EditableTripInteractorImpl is the TripInteractor, distinct from tripsInteractor(); it
      // needs authInteractor(), so the first edit-trip view model builds the auth graph if nothing
      // did earlier.
      tripInteractor = new EditableTripInteractorImpl(keyValueStore(), authInteractor(), countryRepository(), tariffRepository());
    }
    return tripInteractor;
  }

  public TripsApi tripsApi() {
    // Not a separate binding: TripsApi is the cached TripsInteractorImpl.
    return tripsInteractor();
  }

  private TariffRepository tariffRepository;
  public synchronized TariffRepository tariffRepository() {
    if (tariffRepository == null) {
      // TariffsInteractorImpl needs countryStore(), userSessionStore() and priravikApi().
      tariffRepository = new TariffsInteractorImpl(context(), countryStore(), userSessionStore(), priravikApi());
    }
    return tariffRepository;
  }

  private CalculateRepository calculateRepository;
  public synchronized CalculateRepository calculateRepository() {
    if (calculateRepository == null) {
      calculateRepository = new CalculateRepositoryImpl();
    }
    return calculateRepository;
  }

  private FavoritesTemplatesInteractor favoritesTemplatesInteractor;
  public synchronized FavoritesTemplatesInteractor favoritesTemplatesInteractor() {
    if (favoritesTemplatesInteractor == null) {
      favoritesTemplatesInteractor = new FavoritesInteractorImpl(priravikApi(), tariffRepository(), favoriteTemplateDataSource());
    }
    return favoritesTemplatesInteractor;
  }

  private TripPriceCalculator tripPriceCalculator;
  public synchronized TripPriceCalculator tripPriceCalculator() {
    if (tripPriceCalculator == null) {
      // CalculateInteractorImpl and the view models that take calculateRepository() all share one
      // CalculateRepositoryImpl.
      tripPriceCalculator = new CalculateInteractorImpl(priravikApi(), calculateRepository());
    }
    return tripPriceCalculator;
  }

  private CityResolver cityResolver;
  public synchronized CityResolver cityResolver() {
    if (cityResolver == null) {
      cityResolver = new CityInteractorImpl(userSessionStore(), priravikApi());
    }
    return cityResolver;
  }

  private TripsInteractor tripsInteractor;
  public synchronized TripsInteractor tripsInteractor() {
    if (tripsInteractor == null) {
      // TripsInteractorImpl takes fourteen inputs; webSocketInteractor() brings in
      // NotificationCenter and with it the analytics sink.
      tripsInteractor = new TripsInteractorImpl(priravikApi(), apiResponseHandler(), tripFieldsHandler(), settingsRepository(), tariffRepository(), webSocketInteractor(), userSessionStore(), tripRepository(), jointTripLocalSource(), networkManager(), keyValueStore(), remoteConfigManager(), removeOrderActionUseCase(), debugManager());
    }
    return tripsInteractor;
  }

  private MemoryCache memoryCache;
  public synchronized MemoryCache memoryCache() {
    if (memoryCache == null) {
      // MemoryCache has no inputs; it is the KeyValueStore every keyValueStore() caller receives.
      memoryCache = new MemoryCache();
    }
    return memoryCache;
  }

  private UserIdentityRepository userIdentityRepository;
  public synchronized UserIdentityRepository userIdentityRepository() {
    if (userIdentityRepository == null) {
      // UserIdentityRepositoryImpl reads localDataSource() and remote config.
      userIdentityRepository = new UserIdentityRepositoryImpl(localDataSource(), remoteConfigManager());
    }
    return userIdentityRepository;
  }

  private DocumentRecognizer documentRecognizer;
  public synchronized DocumentRecognizer documentRecognizer() {
    if (documentRecognizer == null) {
      documentRecognizer = new MlKitInteractorImpl(context());
    }
    return documentRecognizer;
  }

  private CloudStorageInteractor cloudStorageInteractor;
  public synchronized CloudStorageInteractor cloudStorageInteractor() {
    if (cloudStorageInteractor == null) {
      cloudStorageInteractor = new FirebaseCloudStorageInteractorImpl(remoteFileStorage(), authInteractor(), debugManager());
    }
    return cloudStorageInteractor;
  }

  private OnboardingInteractor onboardingInteractor;
  public synchronized OnboardingInteractor onboardingInteractor() {
    if (onboardingInteractor == null) {
      onboardingInteractor = new OnboardingInteractorImpl(onboardingRepository());
    }
    return onboardingInteractor;
  }

  private OrderInteractor orderInteractor;
  public synchronized OrderInteractor orderInteractor() {
    if (orderInteractor == null) {
      // OrderInteractorImpl takes eleven inputs, among them orderDraft(), tripsApi() and
      // paymentMethodProvider().
      orderInteractor = new OrderInteractorImpl(userSessionStore(), calculateRepository(), locationCenter(), phonesProvider(), orderDraft(), tripsApi(), favoriteTemplateDataSource(), tariffRepository(), paymentsInteractor(), priravikApi(), paymentMethodProvider());
    }
    return orderInteractor;
  }

  private JointTripsInteractor jointTripsInteractor;
  public synchronized JointTripsInteractor jointTripsInteractor() {
    if (jointTripsInteractor == null) {
      // JointTripInteractorImpl shares jointTripLocalSource() with TripsInteractorImpl.
      jointTripsInteractor = new JointTripInteractorImpl(priravikApi(), userSessionStore(), jointTripLocalSource(), settingsRepository());
    }
    return jointTripsInteractor;
  }

  private PriravikApi priravikApi;
  public synchronized PriravikApi priravikApi() {
    if (priravikApi == null) {
      // On a first call, httpClient() builds okHttpClient(), paramsProvider() (which creates
      // LocationCenterImpl), gsonProvider(), the headers and ping interceptors, remote config and
      // DohDns; hostManagerImpl() then builds commonApi(), which reuses that same httpClient(),
      // and appPreferences() with AppBuildConfig; last, a new ActionTrackerImpl wraps
      // apiResponseHandler(). That tracker is made only once because the PriravikApi is cached.
      priravikApi = new PriravikApi(httpClient(), hostManagerImpl(), gsonProvider(), new ActionTrackerImpl(apiResponseHandler()), paramsProvider());
    }
    return priravikApi;
  }

  private KasproAccountCache kasproAccountCache;
  public synchronized KasproAccountCache kasproAccountCache() {
    if (kasproAccountCache == null) {
      // KasproAccountStore sits on keyValueStore(), the one MemoryCache.
      kasproAccountCache = new KasproAccountStore(keyValueStore());
    }
    return kasproAccountCache;
  }

  private PhonesProvider phonesProvider;
  public synchronized PhonesProvider phonesProvider() {
    if (phonesProvider == null) {
      // PhonesInteractorImpl reads userSessionStore().
      phonesProvider = new PhonesInteractorImpl(userSessionStore());
    }
    return phonesProvider;
  }

  private KasproTopUpRepository kasproTopUpRepository;
  public synchronized KasproTopUpRepository kasproTopUpRepository() {
    if (kasproTopUpRepository == null) {
      // KasproInteractorImpl shares kasproAccountCache() with the Kaspro view models and
      // AuthInteractorImpl.
      kasproTopUpRepository = new KasproInteractorImpl(priravikApi(), kasproAccountCache());
    }
    return kasproTopUpRepository;
  }

  private ScreenNavigator screenNavigator;
  public synchronized ScreenNavigator screenNavigator() {
    if (screenNavigator == null) {
      // NavigateInteractorImpl needs only the context.
      screenNavigator = new NavigateInteractorImpl(context());
    }
    return screenNavigator;
  }

  private IdentityChecker identityChecker;
  public synchronized IdentityChecker identityChecker() {
    if (identityChecker == null) {
      // IdentityInteractorImpl needs authInteractor() and cloudStorageInteractor(), which itself
      // needs authInteractor(); by then the auth field is set, so that inner call just returns it.
      identityChecker = new IdentityInteractorImpl(userIdentityRepository(), authInteractor(), cloudStorageInteractor(), debugManager());
    }
    return identityChecker;
  }

  private TripDetailsInteractor tripDetailsInteractor;
  public synchronized TripDetailsInteractor tripDetailsInteractor() {
    if (tripDetailsInteractor == null) {
      // The fully qualified app.interactor.OrderRepositoryImpl keeps this TripDetailsInteractor
      // apart from the app.data class with the same simple name.
      tripDetailsInteractor = new app.interactor.OrderRepositoryImpl(priravikApi());
    }
    return tripDetailsInteractor;
  }

  private AccountService accountService;
  public synchronized AccountService accountService() {
    if (accountService == null) {
      // WebViewInteractorImpl is the AccountService WebViewViewModel receives.
      accountService = new WebViewInteractorImpl(priravikApi());
    }
    return accountService;
  }

  private PaymentMethodProvider paymentMethodProvider;
  public synchronized PaymentMethodProvider paymentMethodProvider() {
    if (paymentMethodProvider == null) {
      // PaymentMethodProvider wraps paymentMethodRepository(), the same
      // ChangePaymentMethodRepositoryImpl that tryToAutoChangePaymentMethodUseCase() takes.
      paymentMethodProvider = new PaymentMethodProvider(paymentMethodRepository());
    }
    return paymentMethodProvider;
  }

  private LogoutInteractor logoutInteractor;
  public synchronized LogoutInteractor logoutInteractor() {
    if (logoutInteractor == null) {
      // LogoutInteractorImpl takes authInteractor, routePointController, tripsController,
      // tripsApi, favoritesTemplatesInteractor and orderInteractor, all shared, so it works on the
      // very instances the screens hold.
      logoutInteractor = new LogoutInteractorImpl(authInteractor(), routePointController(), tripsController(), tripsApi(), favoritesTemplatesInteractor(), orderInteractor());
    }
    return logoutInteractor;
  }

  private CancelTripInteractor cancelTripInteractor;
  public synchronized CancelTripInteractor cancelTripInteractor() {
    if (cancelTripInteractor == null) {
      cancelTripInteractor = new TripPenaltyInteractorImpl(priravikApi());
    }
    return cancelTripInteractor;
  }

  private EmergencyInteractor emergencyInteractor;
  public synchronized EmergencyInteractor emergencyInteractor() {
    if (emergencyInteractor == null) {
      emergencyInteractor = new EmergencyPhonesInteractorImpl(priravikApi());
    }
    return emergencyInteractor;
  }

  private OrderDraft orderDraft;
  public synchronized OrderDraft orderDraft() {
    if (orderDraft == null) {
      // The fully qualified app.data.OrderRepositoryImpl is the OrderDraft, kept apart from the
      // app.interactor class with the same simple name.
      orderDraft = new app.data.OrderRepositoryImpl();
    }
    return orderDraft;
  }

  private RoutePointController routePointController;
  public synchronized RoutePointController routePointController() {
    if (routePointController == null) {
      // SuggestAddressInteractorImpl needs locationCenter(), settingsRepository() and
      // routePointInteractor().
      routePointController = new SuggestAddressInteractorImpl(locationCenter(), settingsRepository(), routePointInteractor());
    }
    return routePointController;
  }

  private RoutePointInteractor routePointInteractor;
  public synchronized RoutePointInteractor routePointInteractor() {
    if (routePointInteractor == null) {
      // AddressesInteractorImpl takes geocoder(), pririViaGeocoder() and geocodeConfig();
      // geocodeConfig() reaches it twice, directly and through pririViaGeocoder(), as one
      // RemoteGeocodeConfig.
      routePointInteractor = new AddressesInteractorImpl(geocoder(), pririViaGeocoder(), geocodeConfig());
    }
    return routePointInteractor;
  }

  private LocationReporter locationReporter;
  public synchronized LocationReporter locationReporter() {
    if (locationReporter == null) {
      // ChangeCityInteractorImpl is the LocationReporter; it needs cityResolver(),
      // countryRepository() and authInteractor().
      locationReporter = new ChangeCityInteractorImpl(cityResolver(), countryRepository(), authInteractor());
    }
    return locationReporter;
  }

  private DriverPositionsProvider driverPositionsProvider;
  public synchronized DriverPositionsProvider driverPositionsProvider() {
    if (driverPositionsProvider == null) {
      driverPositionsProvider = new DriverInteractorImpl(priravikApi());
    }
    return driverPositionsProvider;
  }

  private LocationReceiver locationReceiver;
  public synchronized LocationReceiver locationReceiver() {
    if (locationReceiver == null) {
      // LocationReceiverProvider builds it from locationCenter(); cached here, so
      // OrderPanelViewModel and SplashScreenProvider share it.
      locationReceiver = LocationReceiverProvider.create(locationCenter());
    }
    return locationReceiver;
  }

  private OrderDeeplinkRepository orderDeeplinkRepository;
  public synchronized OrderDeeplinkRepository orderDeeplinkRepository() {
    if (orderDeeplinkRepository == null) {
      orderDeeplinkRepository = new OrderDeeplinkRepositoryImpl();
    }
    return orderDeeplinkRepository;
  }

  private CheckOrderInteractor checkOrderInteractor;
  public synchronized CheckOrderInteractor checkOrderInteractor() {
    if (checkOrderInteractor == null) {
      // CheckOrderInteractorImpl reads orderDraft(), orderInteractor(), tariffRepository() and
      // countryRepository().
      checkOrderInteractor = new CheckOrderInteractorImpl(orderDraft(), orderInteractor(), tariffRepository(), countryRepository());
    }
    return checkOrderInteractor;
  }

  private OrderDeeplinkInteractor orderDeeplinkInteractor;
  public synchronized OrderDeeplinkInteractor orderDeeplinkInteractor() {
    if (orderDeeplinkInteractor == null) {
      // OrderDeeplinkInteractorImpl takes six shared inputs, the same orderDraft() and
      // orderDeeplinkRepository() the order view models get.
      orderDeeplinkInteractor = new OrderDeeplinkInteractorImpl(keyValueStore(), orderDraft(), orderDeeplinkRepository(), authInteractor(), orderInteractor(), routePointInteractor());
    }
    return orderDeeplinkInteractor;
  }

  private CallContactsInteractor callContactsInteractor;
  public synchronized CallContactsInteractor callContactsInteractor() {
    if (callContactsInteractor == null) {
      // TripContactsInteractorImpl needs priravikApi() and appPreferences().
      callContactsInteractor = new TripContactsInteractorImpl(priravikApi(), appPreferences());
    }
    return callContactsInteractor;
  }

  private CancelReasonsInteractor cancelReasonsInteractor;
  public synchronized CancelReasonsInteractor cancelReasonsInteractor() {
    if (cancelReasonsInteractor == null) {
      cancelReasonsInteractor = new TripCancelReasonsInteractorImpl(priravikApi());
    }
    return cancelReasonsInteractor;
  }

  private app.interactor.WaitDriverOfferRepository interactorWaitDriverOfferRepository;
  public synchronized app.interactor.WaitDriverOfferRepository interactorWaitDriverOfferRepository() {
    if (interactorWaitDriverOfferRepository == null) {
      // The app.interactor WaitDriverOfferRepository, a WaitDriverOffersInteractorImpl, wraps the
      // app.data one along with tariffRepository() and tripsApi().
      interactorWaitDriverOfferRepository = new WaitDriverOffersInteractorImpl(tariffRepository(), tripsApi(), dataWaitDriverOfferRepository());
    }
    return interactorWaitDriverOfferRepository;
  }

  private AppBuildConfig appBuildConfig;
  public synchronized AppBuildConfig appBuildConfig() {
    if (appBuildConfig == null) {
      // The second argument is a supplier of a fixed string; AppBuildConfig receives the function,
      // not the value.
      appBuildConfig = new AppBuildConfig(context(), () -> "Android", debugManager());
    }
    return appBuildConfig;
  }

  private AppSessionState appSessionState;
  public synchronized AppSessionState appSessionState() {
    if (appSessionState == null) {
      // AppSessionTracker is built over appPreferences().
      appSessionState = new AppSessionTracker(appPreferences());
    }
    return appSessionState;
  }

  private PushHandler pushHandler;
  public synchronized PushHandler pushHandler() {
    if (pushHandler == null) {
      // PushHandler takes nine inputs; getPushTokenUseCase() and getPushMessageUseCase() bring in
      // the TokenHolder and the MessageStore.
      pushHandler = new PushHandler(context(), notificationCenter(), authInteractor(), pushRepository(), userPreferencesCache(), settingsRepository(), interactorPushMessageStore(), getPushTokenUseCase(), getPushMessageUseCase());
    }
    return pushHandler;
  }

  private AppAnalytics appAnalytics;
  public synchronized AppAnalytics appAnalytics() {
    if (appAnalytics == null) {
      // AppAnalyticsImpl takes the sink, appPreferences() and keyValueStore().
      appAnalytics = new AppAnalyticsImpl(analyticsSink(), appPreferences(), keyValueStore());
    }
    return appAnalytics;
  }

  private NetworkAnalytics networkAnalytics;
  public synchronized NetworkAnalytics networkAnalytics() {
    if (networkAnalytics == null) {
      // NetworkAnalytics is constructed directly from the sink and also serves as the
      // NetworkListener.
      networkAnalytics = new NetworkAnalytics(analyticsSink());
    }
    return networkAnalytics;
  }

  private HeadersInterceptor headersInterceptor;
  public synchronized HeadersInterceptor headersInterceptor() {
    if (headersInterceptor == null) {
      // The same HeadersInterceptor goes to httpClient() and configuredOkHttpClient(), so both
      // clients use one interceptor object.
      headersInterceptor = HeadersInterceptorProvider.provideApiClient(context());
    }
    return headersInterceptor;
  }

  private DohDns dohDns;
  public synchronized DohDns dohDns() {
    if (dohDns == null) {
      // DohDns reads remote config; httpClient() and configuredOkHttpClient() share the one
      // instance.
      dohDns = new DohDns(remoteConfigManager());
    }
    return dohDns;
  }

  private PriravikAnalytics priravikAnalytics;
  public synchronized PriravikAnalytics priravikAnalytics() {
    if (priravikAnalytics == null) {
      // PriravikAnalyticsImpl gets AnalyticsProvider's result, the three cached analytics
      // repositories, and two helpers made here, SessionInactiveManager and BatchManager, which
      // take those same repositories (BatchManager the sender too); the helpers exist once because
      // this field caches the whole object.
      priravikAnalytics = new PriravikAnalyticsImpl(AnalyticsProvider.create(context(), debugManager(), appPreferences(), remoteConfigManager()), analyticsConfigRepository(), analyticsSessionRepository(), analyticsEventsRepository(), new SessionInactiveManager(analyticsConfigRepository(), analyticsSessionRepository(), analyticsEventsRepository()), new BatchManager(analyticsSender(), analyticsConfigRepository(), analyticsSessionRepository(), analyticsEventsRepository()));
    }
    return priravikAnalytics;
  }

  private FileDownloader fileDownloader;
  public synchronized FileDownloader fileDownloader() {
    if (fileDownloader == null) {
      // FileDownloader is built on jsonHttpClient() and handed out by
      // AppServices.getPreferences().
      fileDownloader = new FileDownloader(jsonHttpClient());
    }
    return fileDownloader;
  }

  private ChatInteractor chatInteractor;
  public synchronized ChatInteractor chatInteractor() {
    if (chatInteractor == null) {
      // ChatInteractorImpl wraps priravikApi().
      chatInteractor = new ChatInteractorImpl(priravikApi());
    }
    return chatInteractor;
  }

  private TicketInteractor ticketInteractor;
  public synchronized TicketInteractor ticketInteractor() {
    if (ticketInteractor == null) {
      // TicketMessagesInteractorImpl takes authInteractor() and priravikApi().
      ticketInteractor = new TicketMessagesInteractorImpl(authInteractor(), priravikApi());
    }
    return ticketInteractor;
  }

  private ActionAnalytics actionAnalytics;
  public synchronized ActionAnalytics actionAnalytics() {
    if (actionAnalytics == null) {
      actionAnalytics = ActionAnalyticsProvider.create(analyticsSink());
    }
    return actionAnalytics;
  }

  private TariffListener tariffListener;
  public synchronized TariffListener tariffListener() {
    if (tariffListener == null) {
      tariffListener = TariffListenerProvider.create(analyticsSink());
    }
    return tariffListener;
  }

  private BrariTixScreenTracker brariTixScreenTracker;
  public synchronized BrariTixScreenTracker brariTixScreenTracker() {
    if (brariTixScreenTracker == null) {
      brariTixScreenTracker = BrariTixScreenTrackerProvider.create(analyticsSink());
    }
    return brariTixScreenTracker;
  }

  private CountryRepository countryRepository;
  public synchronized CountryRepository countryRepository() {
    if (countryRepository == null) {
      // CountryInteractorImpl reads userSessionStore().
      countryRepository = new CountryInteractorImpl(userSessionStore());
    }
    return countryRepository;
  }

  private AddressService addressService;
  public synchronized AddressService addressService() {
    if (addressService == null) {
      // AddressInteractorImpl wraps priravikApi().
      addressService = new AddressInteractorImpl(priravikApi());
    }
    return addressService;
  }

  private TicketTypesInteractor ticketTypesInteractor;
  public synchronized TicketTypesInteractor ticketTypesInteractor() {
    if (ticketTypesInteractor == null) {
      // TicketsInteractorImpl wraps priravikApi().
      ticketTypesInteractor = new TicketsInteractorImpl(priravikApi());
    }
    return ticketTypesInteractor;
  }

  private NewDesignFlag newDesignFlag;
  public synchronized NewDesignFlag newDesignFlag() {
    if (newDesignFlag == null) {
      // NewDesignFlag has no inputs; authPresenter(), mainPresenter() and AddressSearchViewModel
      // share it.
      newDesignFlag = new NewDesignFlag();
    }
    return newDesignFlag;
  }

  public AddressSearchTracker addressSearchTracker() {
    // Not a separate binding: AddressSearchTracker is the cached AddressSearchAnalytics.
    return addressSearchAnalytics();
  }

  private AnalyticsSink analyticsSink;
  public synchronized AnalyticsSink analyticsSink() {
    if (analyticsSink == null) {
      // CompositeTracker gets the seven sinks plus four more arguments, of which only
      // AuthParamsEnricher takes bindings (keyValueStore, userPreferencesCache). The first call
      // builds analyticsSinks(), which creates LocationCenterImpl and the whole
      // PriravikAnalyticsImpl stack through SessionAnalytics, so the first tracker request
      // anywhere pays for all of that.
      analyticsSink = new CompositeTracker(analyticsSinks(), new EventNormalizer(), new AuthParamsEnricher(keyValueStore(), userPreferencesCache()), new RevenueParamFilter(), EventTransformerProvider.create());
    }
    return analyticsSink;
  }

  public Context context() {
    // Called by every binding that needs a Context; it asks the module each time instead of
    // caching, so all bindings receive the Context the module holds.
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  private WebSocketInteractor webSocketInteractor;
  public synchronized WebSocketInteractor webSocketInteractor() {
    if (webSocketInteractor == null) {
      // WebSocketInteractorImpl needs notificationCenter(), so SocketApi, TripsInteractorImpl and
      // tripsController() all pull NotificationCenter in.
      webSocketInteractor = new WebSocketInteractorImpl(notificationCenter());
    }
    return webSocketInteractor;
  }

  private AuctionInteractor auctionInteractor;
  public synchronized AuctionInteractor auctionInteractor() {
    if (auctionInteractor == null) {
      // AuctionInteractorImpl takes priravikApi(), auctionOfferStore() and userSessionStore().
      auctionInteractor = new AuctionInteractorImpl(priravikApi(), auctionOfferStore(), userSessionStore());
    }
    return auctionInteractor;
  }

  private NetworkLogger networkLogger;
  public synchronized NetworkLogger networkLogger() {
    if (networkLogger == null) {
      // NetworkLoggerImpl is shared by okHttpClient() and SocketApi.
      networkLogger = new NetworkLoggerImpl();
    }
    return networkLogger;
  }

  private SocketAnalytics socketAnalytics;
  public synchronized SocketAnalytics socketAnalytics() {
    if (socketAnalytics == null) {
      // SocketAnalyticsProvider takes remote config besides the sink.
      socketAnalytics = SocketAnalyticsProvider.create(analyticsSink(), remoteConfigManager());
    }
    return socketAnalytics;
  }

  private CaptchaSolver captchaSolver;
  public synchronized CaptchaSolver captchaSolver() {
    if (captchaSolver == null) {
      // WebCaptchaSolver reads remote config and is wrapped by CaptchaManager.
      captchaSolver = new WebCaptchaSolver(remoteConfigManager());
    }
    return captchaSolver;
  }

  private SetPaymentMethodsUseCase setPaymentMethodsUseCase;
  public synchronized SetPaymentMethodsUseCase setPaymentMethodsUseCase() {
    if (setPaymentMethodsUseCase == null) {
      // SetPaymentMethodsUseCase takes keyValueStore(), paymentsRepository() and the two use cases
      // below; GetPaymentMethodsUseCase reuses that paymentsRepository(), and
      // TryToAutoChangePaymentMethodUseCase takes paymentMethodRepository(), the one
      // PaymentMethodProvider wraps.
      setPaymentMethodsUseCase = new SetPaymentMethodsUseCase(keyValueStore(), paymentsRepository(), getPaymentMethodsUseCase(), tryToAutoChangePaymentMethodUseCase());
    }
    return setPaymentMethodsUseCase;
  }

  private app.data.PushMessageRepository dataPushMessageRepository;
  public synchronized app.data.PushMessageRepository dataPushMessageRepository() {
    if (dataPushMessageRepository == null) {
      // PushMessageRepositoryImpl over localDataSource() is the app.data push repository, separate
      // from the app.push MessageStore.
      dataPushMessageRepository = new PushMessageRepositoryImpl(localDataSource());
    }
    return dataPushMessageRepository;
  }

  private GsonProvider gsonProvider;
  public synchronized GsonProvider gsonProvider() {
    if (gsonProvider == null) {
      // GsonProvider is shared by NotificationCenter, both ktor client builds, placesApi() and
      // PriravikApi.
      gsonProvider = new GsonProvider();
    }
    return gsonProvider;
  }

  private NotificationsRepository notificationsRepository;
  public synchronized NotificationsRepository notificationsRepository() {
    if (notificationsRepository == null) {
      // NotificationsRepositoryImpl reads localDataSource() and remote config.
      notificationsRepository = new NotificationsRepositoryImpl(localDataSource(), remoteConfigManager());
    }
    return notificationsRepository;
  }

  private HostManagerImpl hostManagerImpl;
  public synchronized HostManagerImpl hostManagerImpl() {
    if (hostManagerImpl == null) {
      // HostManagerImpl needs commonApi(), which needs httpClient(); the ktor client is therefore
      // built before the host manager, and PriravikApi later receives both.
      hostManagerImpl = new HostManagerImpl(context(), debugManager(), commonApi(), appPreferences(), userPreferencesCache(), rCHostsReceiver());
    }
    return hostManagerImpl;
  }

  private MapStyleLoader mapStyleLoader;
  public synchronized MapStyleLoader mapStyleLoader() {
    if (mapStyleLoader == null) {
      // MapStyleManagerImpl needs only the context.
      mapStyleLoader = new MapStyleManagerImpl(context());
    }
    return mapStyleLoader;
  }

  private PushTokenStore pushTokenStore;
  public synchronized PushTokenStore pushTokenStore() {
    if (pushTokenStore == null) {
      // TokenHolder has no inputs; both push-token use cases share it.
      pushTokenStore = new TokenHolder();
    }
    return pushTokenStore;
  }

  private PushTokenProvider pushTokenProvider;
  public synchronized PushTokenProvider pushTokenProvider() {
    if (pushTokenProvider == null) {
      // PushTokenRemoteRepositoryImpl needs only the context.
      pushTokenProvider = new PushTokenRemoteRepositoryImpl(context());
    }
    return pushTokenProvider;
  }

  private SavePushTokenUseCase savePushTokenUseCase;
  public synchronized SavePushTokenUseCase savePushTokenUseCase() {
    if (savePushTokenUseCase == null) {
      // SavePushTokenUseCase holds pushTokenStore(), the same TokenHolder getPushTokenUseCase()
      // reads.
      savePushTokenUseCase = new SavePushTokenUseCase(pushTokenStore());
    }
    return savePushTokenUseCase;
  }

  private UpdateController updateController;
  public synchronized UpdateController updateController() {
    if (updateController == null) {
      // AppUpdateManager over the context is the UpdateController mainPresenter() takes.
      updateController = new AppUpdateManager(context());
    }
    return updateController;
  }

  private TripsController tripsController;
  public synchronized TripsController tripsController() {
    if (tripsController == null) {
      // MenuInteractorImpl is the TripsController; it needs tripEventStore(),
      // webSocketInteractor(), socketMessagesInteractor() and userSessionStore().
      tripsController = new MenuInteractorImpl(tripEventStore(), webSocketInteractor(), socketMessagesInteractor(), userSessionStore());
    }
    return tripsController;
  }

  private ApiResponseHandler apiResponseHandler;
  public synchronized ApiResponseHandler apiResponseHandler() {
    if (apiResponseHandler == null) {
      // ActionHandlerManagerImpl is shared by the ActionTrackerImpl inside PriravikApi,
      // TripsInteractorImpl and every MainPresenter.
      apiResponseHandler = new ActionHandlerManagerImpl();
    }
    return apiResponseHandler;
  }

  private UserLoginTracker userLoginTracker;
  public synchronized UserLoginTracker userLoginTracker() {
    if (userLoginTracker == null) {
      // UserLoginTrackerProvider takes debugManager() besides the sink.
      userLoginTracker = UserLoginTrackerProvider.create(analyticsSink(), debugManager());
    }
    return userLoginTracker;
  }

  private CityRouteChecker cityRouteChecker;
  public synchronized CityRouteChecker cityRouteChecker() {
    if (cityRouteChecker == null) {
      // CityRouteChecker has no inputs; AuthInteractorImpl, OrderFlowListener and
      // OrderPanelCallbacks share it.
      cityRouteChecker = new CityRouteChecker();
    }
    return cityRouteChecker;
  }

  private TripFieldsHandler tripFieldsHandler;
  public synchronized TripFieldsHandler tripFieldsHandler() {
    if (tripFieldsHandler == null) {
      // TripFieldsHandlerImpl takes priravikApi(), tariffRepository() and remote config.
      tripFieldsHandler = new TripFieldsHandlerImpl(priravikApi(), tariffRepository(), remoteConfigManager());
    }
    return tripFieldsHandler;
  }

  private TripLocationLoader tripLocationLoader;
  public synchronized TripLocationLoader tripLocationLoader() {
    if (tripLocationLoader == null) {
      // TripLocationLoader and TripLocationCallback both take tripRepository(), one
      // TripsRepositoryImpl.
      tripLocationLoader = TripLocationLoaderProvider.create(tripRepository());
    }
    return tripLocationLoader;
  }

  private TripLocationCallback tripLocationCallback;
  public synchronized TripLocationCallback tripLocationCallback() {
    if (tripLocationCallback == null) {
      tripLocationCallback = TripLocationCallbackProvider.create(tripRepository());
    }
    return tripLocationCallback;
  }

  private CanShowCancelOrderNotificationUseCase canShowCancelOrderNotificationUseCase;
  public synchronized CanShowCancelOrderNotificationUseCase canShowCancelOrderNotificationUseCase() {
    if (canShowCancelOrderNotificationUseCase == null) {
      // orderActionSource() is one ActionOrderRepositoryImpl, also held by the
      // RemoveOrderActionUseCase inside TripsInteractorImpl.
      canShowCancelOrderNotificationUseCase = new CanShowCancelOrderNotificationUseCase(orderActionSource(), tripsApi());
    }
    return canShowCancelOrderNotificationUseCase;
  }

  private InstallReferrerTracker installReferrerTracker;
  public synchronized InstallReferrerTracker installReferrerTracker() {
    if (installReferrerTracker == null) {
      // AnalyticsInteractorImpl is the InstallReferrerTracker passed to the splash contract.
      installReferrerTracker = new AnalyticsInteractorImpl(priravikApi(), appPreferences(), keyValueStore());
    }
    return installReferrerTracker;
  }

  private ProfileHolder profileHolder;
  public synchronized ProfileHolder profileHolder() {
    if (profileHolder == null) {
      // ProfileHolderImpl has no inputs; only ProfileInteractorImpl takes it.
      profileHolder = new ProfileHolderImpl();
    }
    return profileHolder;
  }

  private DebtRepository debtRepository;
  public synchronized DebtRepository debtRepository() {
    if (debtRepository == null) {
      debtRepository = new DebtRepositoryImpl(priravikApi());
    }
    return debtRepository;
  }

  private CountryStore countryStore;
  public synchronized CountryStore countryStore() {
    if (countryStore == null) {
      // CommonRepositoryImpl over localDataSource() is the CountryStore TariffsInteractorImpl
      // takes.
      countryStore = new CommonRepositoryImpl(localDataSource());
    }
    return countryStore;
  }

  private FavoriteTemplateDataSource favoriteTemplateDataSource;
  public synchronized FavoriteTemplateDataSource favoriteTemplateDataSource() {
    if (favoriteTemplateDataSource == null) {
      // FavoritesRepositoryImpl is shared by FavoritesInteractorImpl and OrderInteractorImpl.
      favoriteTemplateDataSource = new FavoritesRepositoryImpl(keyValueStore(), localDataSource());
    }
    return favoriteTemplateDataSource;
  }

  private TripRepository tripRepository;
  public synchronized TripRepository tripRepository() {
    if (tripRepository == null) {
      // TripsRepositoryImpl takes localDataSource() and keyValueStore().
      tripRepository = new TripsRepositoryImpl(localDataSource(), keyValueStore());
    }
    return tripRepository;
  }

  private JointTripLocalSource jointTripLocalSource;
  public synchronized JointTripLocalSource jointTripLocalSource() {
    if (jointTripLocalSource == null) {
      // JointTripRepository over localDataSource() is the JointTripLocalSource.
      jointTripLocalSource = new JointTripRepository(localDataSource());
    }
    return jointTripLocalSource;
  }

  private RemoveOrderActionUseCase removeOrderActionUseCase;
  public synchronized RemoveOrderActionUseCase removeOrderActionUseCase() {
    if (removeOrderActionUseCase == null) {
      // RemoveOrderActionUseCase holds the shared orderActionSource().
      removeOrderActionUseCase = new RemoveOrderActionUseCase(orderActionSource());
    }
    return removeOrderActionUseCase;
  }

  private RemoteFileStorage remoteFileStorage;
  public synchronized RemoteFileStorage remoteFileStorage() {
    if (remoteFileStorage == null) {
      remoteFileStorage = new FirebaseCloudStorageRepositoryImpl();
    }
    return remoteFileStorage;
  }

  private OnboardingRepository onboardingRepository;
  public synchronized OnboardingRepository onboardingRepository() {
    if (onboardingRepository == null) {
      // OnboardingRepositoryImpl takes localStringsDataSource(), a DialogInfoProvider, besides
      // localDataSource() and remote config.
      onboardingRepository = new OnboardingRepositoryImpl(localDataSource(), localStringsDataSource(), remoteConfigManager());
    }
    return onboardingRepository;
  }

  private HttpClient httpClient;
  public synchronized HttpClient httpClient() {
    if (httpClient == null) {
      // HttpClientProvider gets nine inputs: the base okHttpClient() with the headers and ping
      // interceptors, DohDns, params, gson, debug and remote config; CommonApiImpl and PriravikApi
      // use this one client.
      httpClient = HttpClientProvider.provideHttpClient(context(), okHttpClient(), debugManager(), paramsProvider(), gsonProvider(), headersInterceptor(), pingHttpsInterceptor(), remoteConfigManager(), dohDns());
    }
    return httpClient;
  }

  private PaymentMethodRepository paymentMethodRepository;
  public synchronized PaymentMethodRepository paymentMethodRepository() {
    if (paymentMethodRepository == null) {
      // ChangePaymentMethodRepositoryImpl has no inputs; PaymentMethodProvider and
      // TryToAutoChangePaymentMethodUseCase share it.
      paymentMethodRepository = new ChangePaymentMethodRepositoryImpl();
    }
    return paymentMethodRepository;
  }

  private Geocoder geocoder;
  public synchronized Geocoder geocoder() {
    if (geocoder == null) {
      // MaximGeocoder wraps priravikApi().
      geocoder = new MaximGeocoder(priravikApi());
    }
    return geocoder;
  }

  private PririViaGeocoder pririViaGeocoder;
  public synchronized PririViaGeocoder pririViaGeocoder() {
    if (pririViaGeocoder == null) {
      // PririViaGeocoder takes placesApi() and geocodeConfig().
      pririViaGeocoder = new PririViaGeocoder(placesApi(), geocodeConfig());
    }
    return pririViaGeocoder;
  }

  private GeocodeConfig geocodeConfig;
  public synchronized GeocodeConfig geocodeConfig() {
    if (geocodeConfig == null) {
      // RemoteGeocodeConfig reads remote config.
      geocodeConfig = new RemoteGeocodeConfig(remoteConfigManager());
    }
    return geocodeConfig;
  }

  private app.data.WaitDriverOfferRepository dataWaitDriverOfferRepository;
  public synchronized app.data.WaitDriverOfferRepository dataWaitDriverOfferRepository() {
    if (dataWaitDriverOfferRepository == null) {
      // The app.data WaitDriverOfferRepository reads remote config.
      dataWaitDriverOfferRepository = new WaitDriverOfferRepositoryImpl(remoteConfigManager());
    }
    return dataWaitDriverOfferRepository;
  }

  private GetPushMessageUseCase getPushMessageUseCase;
  public synchronized GetPushMessageUseCase getPushMessageUseCase() {
    if (getPushMessageUseCase == null) {
      // GetPushMessageUseCase holds the one MessageStore.
      getPushMessageUseCase = new GetPushMessageUseCase(pushPushMessageRepository());
    }
    return getPushMessageUseCase;
  }

  private AuctionOfferStore auctionOfferStore;
  public synchronized AuctionOfferStore auctionOfferStore() {
    if (auctionOfferStore == null) {
      // AuctionOfferStoreImpl has no inputs; only AuctionInteractorImpl takes it.
      auctionOfferStore = new AuctionOfferStoreImpl();
    }
    return auctionOfferStore;
  }

  private PaymentsRepository paymentsRepository;
  public synchronized PaymentsRepository paymentsRepository() {
    if (paymentsRepository == null) {
      // PaymentMethodListRepositoryImpl has no inputs; both payment-method use cases share it.
      paymentsRepository = new PaymentMethodListRepositoryImpl();
    }
    return paymentsRepository;
  }

  private GetPaymentMethodsUseCase getPaymentMethodsUseCase;
  public synchronized GetPaymentMethodsUseCase getPaymentMethodsUseCase() {
    if (getPaymentMethodsUseCase == null) {
      // Shares paymentsRepository() with SetPaymentMethodsUseCase.
      getPaymentMethodsUseCase = new GetPaymentMethodsUseCase(paymentsRepository());
    }
    return getPaymentMethodsUseCase;
  }

  private TryToAutoChangePaymentMethodUseCase tryToAutoChangePaymentMethodUseCase;
  public synchronized TryToAutoChangePaymentMethodUseCase tryToAutoChangePaymentMethodUseCase() {
    if (tryToAutoChangePaymentMethodUseCase == null) {
      // Shares paymentMethodRepository() with PaymentMethodProvider.
      tryToAutoChangePaymentMethodUseCase = new TryToAutoChangePaymentMethodUseCase(paymentMethodRepository());
    }
    return tryToAutoChangePaymentMethodUseCase;
  }

  private CommonApi commonApi;
  public synchronized CommonApi commonApi() {
    if (commonApi == null) {
      // CommonApiImpl uses httpClient() and paramsProvider(), the same instances PriravikApi
      // receives.
      commonApi = new CommonApiImpl(context(), httpClient(), paramsProvider(), debugManager());
    }
    return commonApi;
  }

  private RCHostsReceiver rCHostsReceiver;
  public synchronized RCHostsReceiver rCHostsReceiver() {
    if (rCHostsReceiver == null) {
      // RCHostsReceiver reads remote config and feeds HostManagerImpl.
      rCHostsReceiver = new RCHostsReceiver(remoteConfigManager());
    }
    return rCHostsReceiver;
  }

  private TripEventStore tripEventStore;
  public synchronized TripEventStore tripEventStore() {
    if (tripEventStore == null) {
      // MenuStateRepositoryImpl is the TripEventStore, over localDataSource() and
      // userSessionStore().
      tripEventStore = new MenuStateRepositoryImpl(localDataSource(), userSessionStore());
    }
    return tripEventStore;
  }

  private OrderActionSource orderActionSource;
  public synchronized OrderActionSource orderActionSource() {
    if (orderActionSource == null) {
      // ActionOrderRepositoryImpl has no inputs.
      orderActionSource = new ActionOrderRepositoryImpl();
    }
    return orderActionSource;
  }

  private LocalStringsDataSource localStringsDataSource;
  public synchronized LocalStringsDataSource localStringsDataSource() {
    if (localStringsDataSource == null) {
      // DialogInfoProvider has no inputs.
      localStringsDataSource = new DialogInfoProvider();
    }
    return localStringsDataSource;
  }

  private OkHttpClient okHttpClient;
  public synchronized OkHttpClient okHttpClient() {
    if (okHttpClient == null) {
      // The base OkHttpClient, from the network logger, timing interceptor and debug manager;
      // httpClient(), configuredOkHttpClient(), jsonHttpClient(), placesApi() and AnalyticsSender
      // all start from this one instance.
      okHttpClient = OkHttpClientProvider.provideOkHttpClient(networkLogger(), timingInterceptor(), debugManager());
    }
    return okHttpClient;
  }

  private PingHttpsInterceptor pingHttpsInterceptor;
  public synchronized PingHttpsInterceptor pingHttpsInterceptor() {
    if (pingHttpsInterceptor == null) {
      // PingHttpsInterceptor takes only debugManager().
      pingHttpsInterceptor = new PingHttpsInterceptor(debugManager());
    }
    return pingHttpsInterceptor;
  }

  private PlacesApi placesApi;
  public synchronized PlacesApi placesApi() {
    if (placesApi == null) {
      // placesApi calls HttpClientWithOkHttpProvider itself instead of jsonHttpClient(), so it
      // holds a second ktor client built from the same gson and OkHttp inputs.
      placesApi = new PririViaApiImpl(context(), HttpClientWithOkHttpProvider.provideHttpClientWithOkHttp(gsonProvider(), okHttpClient()), gsonProvider());
    }
    return placesApi;
  }

  private app.push.PushMessageRepository pushPushMessageRepository;
  public synchronized app.push.PushMessageRepository pushPushMessageRepository() {
    if (pushPushMessageRepository == null) {
      // MessageStore is the app.push PushMessageRepository that GetPushMessageUseCase and each
      // PushMessagingService's SavePushMessageUseCase share.
      pushPushMessageRepository = new MessageStore();
    }
    return pushPushMessageRepository;
  }

  private TimingInterceptor timingInterceptor;
  public synchronized TimingInterceptor timingInterceptor() {
    if (timingInterceptor == null) {
      // TimingInterceptor has no inputs; only okHttpClient() takes it.
      timingInterceptor = new TimingInterceptor();
    }
    return timingInterceptor;
  }

  // ---- Parts of the bindings above ----

  /** The analytics sinks CompositeTracker fans each event out to. */
  private Set<AnalyticsSink> analyticsSinks() {
    // Creates seven new sink objects on each call; only analyticsSink() calls it, and only once,
    // so they exist once. SessionAnalytics needs locationCenter() and priravikAnalytics(), and
    // neither of those leads back to analyticsSink().
    return new LinkedHashSet<AnalyticsSink>(Arrays.asList(
        new FirebaseEventLogger(context(), debugManager(), userPreferencesCache()),
        new FirebaseTracker(),
        new AppsFlyerTracker(context(), debugManager()),
        new FlurryEventLogger(),
        new MetrixTracker(context()),
        new SessionAnalytics(context(), debugManager(), locationCenter(), userPreferencesCache(), priravikAnalytics()),
        new DebugEventLogger(context(), debugManager())));
  }

  /** Every Room migration of the local database, 1 to 18. */
  public Set<Migration> roomMigrations() {
    // Seventeen migrations in version order, two of which take the context; a new set on each
    // call, which LocalDataSourceImpl receives when it is first built.
    return new LinkedHashSet<Migration>(Arrays.asList(
        new Migration1To2(), new Migration2To3(), new Migration3To4(), new Migration4To5(context()),
        new Migration5To6(), new Migration6To7(), new Migration7To8(context()), new Migration8To9(),
        new Migration9To10(), new Migration10To11(), new Migration11To12(), new Migration12To13(),
        new Migration13To14(), new Migration14To15(), new Migration15To16(), new Migration16To17(),
        new Migration17To18()));
  }

  /** The OkHttp client with the common headers and DNS-over-HTTPS, for the websocket. */
  private OkHttpClient configuredOkHttpClient;
  // Built from the same base okHttpClient() and the same HeadersInterceptor and DohDns instances
  // the ktor client uses.
  public synchronized OkHttpClient configuredOkHttpClient() {
    if (configuredOkHttpClient == null) {
      configuredOkHttpClient = OkHttpClientWithConfigProvider.provideConfiguredOkHttpClient(okHttpClient(), headersInterceptor(), dohDns(), remoteConfigManager());
    }
    return configuredOkHttpClient;
  }

  /** The plain JSON ktor client (no app parameters), for files. */
  private HttpClient jsonHttpClient;
  // Only fileDownloader() requests it; placesApi() builds its own client from the same inputs
  // instead.
  public synchronized HttpClient jsonHttpClient() {
    if (jsonHttpClient == null) {
      jsonHttpClient = HttpClientWithOkHttpProvider.provideHttpClientWithOkHttp(gsonProvider(), okHttpClient());
    }
    return jsonHttpClient;
  }

  private ConfigRepository analyticsConfigRepository;
  // These analytics repositories are private and cached, each built once and shared by
  // PriravikAnalyticsImpl, SessionInactiveManager and BatchManager.
  private synchronized ConfigRepository analyticsConfigRepository() {
    if (analyticsConfigRepository == null) {
      analyticsConfigRepository = new ConfigRepository();
    }
    return analyticsConfigRepository;
  }

  private AnalyticsSender analyticsSender;
  private synchronized AnalyticsSender analyticsSender() {
    if (analyticsSender == null) {
      // AnalyticsSender is built on okHttpClient() and analyticsConfigRepository().
      analyticsSender = new AnalyticsSender(okHttpClient(), analyticsConfigRepository());
    }
    return analyticsSender;
  }

  private SessionRepository analyticsSessionRepository;
  private synchronized SessionRepository analyticsSessionRepository() {
    if (analyticsSessionRepository == null) {
      // SessionRepository gets a new PseudoUuidStore over the context, made once because this
      // field caches the repository.
      analyticsSessionRepository = new SessionRepository(new PseudoUuidStore(context()), analyticsSender());
    }
    return analyticsSessionRepository;
  }

  private EventsRepository analyticsEventsRepository;
  private synchronized EventsRepository analyticsEventsRepository() {
    if (analyticsEventsRepository == null) {
      // EventsRepository needs the config and session repositories, so building it also builds the
      // sender.
      analyticsEventsRepository = new EventsRepository(context(), analyticsConfigRepository(), analyticsSessionRepository());
    }
    return analyticsEventsRepository;
  }
}
