/*
 * Runs the app's main screen. It manages a bottom navigation bar bound to the Navigation graph in
 * fragment_container, a toolbar with a city button, and an update panel that grows and shrinks.
 * MainPresenter loads data and makes the decisions, and it reports back through the MainView
 * callbacks here. onCreate picks the theme from mainPresenter.isDrawerOpen(), attaches the
 * presenter and registers the two result launchers. onPostCreate then builds the graph, and
 * onStart and onNewIntent route deep links from the intent data. Tab changes from code set
 * bottomNavigation.selectedItemId, so they reach the destination through onMenuItemSelected and
 * onNavigateTo.
 */
package com.priravik.priravik.feature.main

import com.google.android.material.button.MaterialButton
import strings.RemoteStringKeys
import app.buildconfig.BuildConfig
import app.analytics3.MainScreenListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.ui.setupWithNavController
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.material.navigation.NavigationBarMenuView
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.extensions.runOnFragmentAttached
import com.priravik.priravik.extensions.runOnLifecycleEvent
import com.priravik.priravik.feature.about.AboutActivity
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.core.Presenter
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.notifications.NotificationsActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.other.web.WebViewFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.preferences.PreferencesActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.ui.behavior.BottomAnchorSnackBarBehavior
import com.priravik.tools.HandlerExtension
import com.priravik.tools.MiUiHelper
import app.common.createIntentWithExtras
import app.common.openUrl
import app.common.setPaddingTop
import app.ui2.AppUtils
import app.common.setGone
import app.common.makeVisible
import app.common.shareText
import app.common.withPlaceholders
import app.ui.binding.MainV2Binding
import app.ui2.LanguageHandler
import app.ui2.SnackbarHelper
import app.ui2.ThemeHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.links.LinkActionListener
import app.order.flow.ResultListener
import trip.diff.RideActionListener
import app.tariffs.widget.SliderView
import states.MainScreenState
import app.ui.TemplateActionListener

/**
 * Fragments hosted in the navigation container reach the activity through the listener interfaces
 * below. Each callback either switches tab, starts another activity, or hands the work to
 * mainPresenter.
 */
class MainActivityV2 : MainActivityHiltBase(), MainView, ResultListener, RideActionListener,
	TemplateActionListener, LinkActionListener, WebViewFragment.WebViewCallbacks, PremiumProgramFragment.Listener,
	MenuFlagsListener, SliderView {

	/**
	 * Used from onCreate onward, after super.onCreate has run. onCreate casts it to
	 * Presenter<MainView> to attach this activity as its view.
	 */
	@Inject
	protected lateinit var mainPresenter: MainPresenter

	@Inject
	protected lateinit var mainActivityAnalytics: MainScreenListener

	/**
	 * The update panel's current height animation. setBottomPanelVisible cancels it before making
	 * a new one, so a show and a hide do not both drive the height.
	 */
	private var animator: ValueAnimator? = null

	private lateinit var binding: MainV2Binding
	/**
	 * Null until onCreate registers it. While it is null, openTrip and openTripScreen do nothing.
	 * onDestroy unregisters it.
	 */
	private var tripLauncher: ActivityResultLauncher<Intent>? = null

	/**
	 * Registered in onCreate and used only by the preferences entry in menuItemClick.
	 */
	private var preferencesLauncher: ActivityResultLauncher<Intent>? = null

	/**
	 * Menu item ids and graph destination ids share these values, which setupWithNavController
	 * needs to match a tab to a destination.
	 */
	private val navTrips = R.id.navigation_trips

	private val navFavorites = R.id.navigation_favorites

	private val navMenu = R.id.navigation_menu

	private val navWebview = R.id.navigation_webview

	private val navPremiumProgram = R.id.navigation_premium_program

	/**
	 * The start destination and start tab when isDrawerOpen() is true. Otherwise navOrderService
	 * is the start destination, and onNavigateTo also sends this tab there.
	 */
	private val navOrderNew = R.id.navigation_order_new

	private val navOrderService = R.id.navigation_order_service

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The theme is set before the binding is inflated so the inflated views take it. Only the
		// drawer layout gets the translucent status bar.
		if (mainPresenter.isDrawerOpen()) {
			setTheme(R.style.TranslucentStatusAppTheme)
			// In day mode, on devices MiUiHelper detects, the light status bar flag is added so
			// the status bar icons are drawn dark on the translucent bar.
			if (!ThemeHandler.getInstance().isNightMode && (MiUiHelper.isEmUi() || MiUiHelper.isMiUi())) {
				window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			}
		} else {
			setTheme(R.style.AppTheme)
		}
		binding = MainV2Binding.inflate(layoutInflater)
		// If the content view cannot be set, onCreate stops here. The presenter is then not
		// attached and no launcher is registered.
		if (!setContentViewSafely(binding.root)) {
			return
		}
		(mainPresenter as Presenter<MainView>).attach(this, this)
		// Launchers must be registered before the activity starts, so this happens in onCreate.
		// Result code 200 or 201 creates an order from the returned extras, with repeat true only
		// for 200, and opens the order tab. For example, code 201 with ride_id 42 gives
		// createOrder(tripId = 42, repeat = false). Any other code opens the trips tab.
		tripLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			if (result.resultCode == 200 || result.resultCode == 201) {
				// A 200 or 201 result with no data, or with no ride_id (which reads as -1), ends
				// here without any tab change.
				val rideId = result.data?.getLongExtra("ride_id", -1L) ?: return@registerForActivityResult
				if (rideId != -1L) {
					// invokeOnCompletion runs when the coroutine ends, whether createOrder
					// succeeded, threw or was cancelled, so the order tab opens in each case.
					launch(Dispatchers.Main) {
						mainPresenter.createOrder(
							tripId = rideId,
							repeat = result.resultCode == 200,
							options = (result.data?.getParcelableArrayListExtra<Option>("ride_services")),
							comment = (result.data?.getStringExtra("ride_comment")),
							otherPhone = (result.data?.getStringExtra("ride_other_phone")),
							deliveryInfo = (result.data?.getParcelableExtra<DeliveryInfo>("ride_delivery_info"))
						)
					}.invokeOnCompletion {
						openOrderTab()
					}
				}
			} else {
				openTripsTab()
			}
		}
		// The screen is recreated only for RESULT_OK with restart_activity set to true. Every
		// other result is ignored.
		preferencesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			if (it.resultCode == RESULT_OK) {
				if (it.data?.getBooleanExtra("restart_activity", false) == true) {
					recreate()
				}
			}
		}
		setSupportActionBar(binding.toolbar.toolBar)
		// progressBar is a field of the base activity. The RideCreated state later uses it to show
		// a timed message.
		progressBar = binding.loaderLayout.progressBar
		progressBar?.setChangeBarColors(!mainPresenter.isDrawerOpen())
		mainPresenter.loadData(this)
		mainActivityAnalytics.mainScreenOpen()
		// Analytics records the start tab chosen the same way initBottomNavigation chooses the
		// start destination. markTabSkip comes first, as in the tab switches made from code.
		if (mainPresenter.isDrawerOpen()) {
			mainActivityAnalytics.markTabSkip(navOrderNew)
			mainActivityAnalytics.tabSelected(navOrderNew)
		} else {
			mainActivityAnalytics.markTabSkip(navOrderService)
			mainActivityAnalytics.tabSelected(navOrderService)
		}
	}

	/**
	 * The retry action of the snackbar from showError. It repeats the full presenter load.
	 */
	private fun onRetryClick(view: View) {
		mainPresenter.loadData(this)
	}

	// Creates and destroys a WebView once, then updates the resources
	private fun warmUpWebView() {
		// runCatching swallows any failure, so a device without a usable WebView does not crash
		// here. onStart posts this call, so it runs after the current main-thread work.
		runCatching {
			WebView(this).destroy()
			LanguageHandler.getInstance().updateResources(resources)
		}
	}

	val isAutoActionAllowed: Boolean
		get() = false

	// Redraws what depends on the signed-in user: the toolbar city and the menu tab state.
	private fun updateState() {
		// The city is shown only when the user has a location. With none, the toolbar keeps
		// whatever text it had.
		authPresenter.user.location?.let { showCity(false, it) }
		mainPresenter.updateMenuState()
	}

	/**
	 * Runs posted after openPremiumProgram has switched to the menu tab, so the premium
	 * destination opens on top of the menu destination. The uri is passed as extraUri and may be
	 * null.
	 */
	private fun openDeepLink(navController: NavController, uri: Uri?) {
		if (!isStartedState) {
			return
		}
		navController.navigate(
			navPremiumProgram, bundleOf(
				"extraUri" to uri
			)
		)
	}

	/**
	 * If the premium destination is already selected, nothing happens and the uri is not delivered
	 * again.
	 */
	override fun openPremiumProgram(uri: Uri?) {
		if (!isStartedState) {
			return
		}
		if (binding.bottomNavigation.selectedItemId != navPremiumProgram) {
			val navController = Navigation.findNavController(this, R.id.fragment_container)
			// Setting selectedItemId also runs the item listener. The explicit navigate then makes
			// the menu destination current before the posted openDeepLink runs.
			binding.bottomNavigation.selectedItemId = navMenu
			navController.navigate(navMenu)
			binding.bottomNavigation.post { openDeepLink(navController, uri) }
		}
	}

	/**
	 * Navigates forward to the menu destination instead of popping the back stack. This is skipped
	 * when the activity is not started.
	 */
	override fun onBackRequested() {
		if (!isStartedState) {
			return
		}
		Navigation.findNavController(this, R.id.fragment_container).navigate(navMenu)
	}

	/**
	 * The message extra is shown as a snackbar even when the activity is not started. Only the
	 * navigation back to the menu is skipped then. closeWebView ends up here too.
	 */
	override fun onResult(resultCode: Int?, resultIntent: Intent?) {
		resultIntent?.getStringExtra("message")?.let {
			showSnack(it)
		}
		if (!isStartedState) {
			return
		}
		Navigation.findNavController(this, R.id.fragment_container).navigate(navMenu)
	}

	override fun openOrderPanel(callback: (() -> Unit)?) {
		if (!isStartedState) {
			return
		}
		// If the order tab is not selected, the callback is handed to runOnFragmentAttached on the
		// nav host's child manager before the tab switch adds the order fragment. If the tab is
		// already selected, it runs at once. With a null callback the manager lookup gives null,
		// so only the tab switch happens. Exceptions from the deferred callback are caught by
		// runCatching. The direct call in the else branch is not wrapped.
		if (binding.bottomNavigation.selectedItemId != navOrderNew) {
			val fragmentManager = supportFragmentManager.takeIf { callback != null }

			val fragment = fragmentManager?.findFragmentById(R.id.fragment_container)

			fragment?.childFragmentManager?.runOnFragmentAttached {
				runCatching {
					callback?.invoke()
				}
			}
			mainActivityAnalytics.markTabSkip(navOrderNew)
			binding.bottomNavigation.selectedItemId = navOrderNew
		} else {
			callback?.invoke()
		}
	}

	override fun openMenuTab() {
		if (!isStartedState) {
			return
		}
		// Also skipped once the state is saved, because a fragment transaction made then would
		// fail. Unlike the trips and favorites tabs, this one navigates explicitly after setting
		// the selected item.
		if (binding.bottomNavigation.selectedItemId != navMenu && !supportFragmentManager.isStateSaved) {
			val navController = Navigation.findNavController(this, R.id.fragment_container)
			binding.bottomNavigation.selectedItemId = navMenu
			navController.navigate(navMenu)
		}
	}

	override fun openTripsTab() {
		if (!isStartedState) {
			return
		}
		// Only the selected item is set. The item listener does the navigation and ends in
		// tabSelected inside onNavigateTo.
		if (binding.bottomNavigation.selectedItemId != navTrips && !supportFragmentManager.isStateSaved) {
			mainActivityAnalytics.markTabSkip(navTrips)
			binding.bottomNavigation.selectedItemId = navTrips
		}
	}

	override fun openFavoritesTab() {
		if (!isStartedState) {
			return
		}
		if (binding.bottomNavigation.selectedItemId != navFavorites && !supportFragmentManager.isStateSaved) {
			mainActivityAnalytics.markTabSkip(navFavorites)
			binding.bottomNavigation.selectedItemId = navFavorites
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Runs after super.onDestroy and checks the same condition as registerConversionListener.
		// The listener is removed only if that condition still holds at destroy time.
		refreshRegistration()
		tripLauncher?.unregister()
		preferencesLauncher?.unregister()
		mainPresenter.clearSelection()
	}

	/** The ride the intent opens ("ride_id", a number or its text), or null. */
	@Suppress("DEPRECATION")
	private fun getRideIdExtra(): String? = intent?.extras?.get("ride_id")?.toString()

	/**
	 * setIntent makes later reads of intent see the new intent instead of the launch one. Those
	 * reads are processDeepLinks, getRideIdExtra, onStart's city flag and onResume's address
	 * extra.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		setIntent(intent)
		processDeepLinks()
		// A ride_id that is not a number makes toLong throw, and runCatching drops the error. For
		// example, "42" selects trip 42, while "abc" selects nothing and handleIntent still runs.
		getRideIdExtra()?.takeIf { it.isNotEmpty() }?.let {
			runCatching {
				mainPresenter.selectTrip(it.toLong())
			}
		}
		mainPresenter.handleIntent(intent)
	}

	override fun onResume() {
		super.onResume()
		mainPresenter.openMenu()
		mainPresenter.showOrders()
		mainPresenter.startInAppUpdateChecking(this)
		// The address extra is removed right after it is read, so the next onResume does not show
		// the same point again. The order tab opens even when the parcelable is not a
		// RoutePointResponse.
		intent?.apply {
			if (hasExtra("address")) {
				val response = getParcelableExtra<Parcelable>("address") as? RoutePointResponse
				removeExtra("address")
				if (response != null) {
					mainPresenter.showRoutePoint(response)
				}
				openOrderTab()
			}
		}
	}

	override fun onPause() {
		super.onPause()
		mainPresenter.showNoConnection()
		mainPresenter.checkInAppUpdate()
	}

	/**
	 * Runs after onStart, when the nav host fragment in fragment_container exists, which
	 * findNavController in initBottomNavigation needs.
	 */
	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)
		// The tab saved by onSaveInstanceState. A missing key reads as 0, which becomes null so
		// the start destination stays selected.
		val selectedItemId =
			savedInstanceState?.getInt("extraSelectedItemId", 0)?.takeIf { it != 0 }
		initBottomNavigation(selectedItemId)
		initViews()
		setViewsListeners()
		registerConversionListener()
		// The same ride selection as in onNewIntent, applied to the intent that started the
		// activity.
		getRideIdExtra()?.takeIf { it.isNotEmpty() }?.let {
			runCatching {
				mainPresenter.selectTrip(it.toLong())
			}
		}
		// isTripAvailable and isOnline are checked off the main thread. The tab switch is switched
		// back to Main because views may only be changed there.
		launch(Dispatchers.IO) {
			if (mainPresenter.isTripAvailable(false)) {
				TrackingService.startPriravikTrackingService(applicationContext)
			}
			if (mainPresenter.isOnline() && !ThemeHandler.getInstance().isRestricted()) {
				withContext(Dispatchers.Main) {
					openTripsTab()
				}
			}
		}
		// extraOverrideAnimation set to true replaces the opening window transition with none.
		intent?.takeIf {
			it.getBooleanExtra("extraOverrideAnimation", false)
		}?.let {
			overridePendingTransition(0, 0)
		}
	}


	private fun registerConversionListener() {
		if (BuildConfig.get().appsFlyerKey.isNotEmpty() && mainPresenter.isTripActive()) {
			AppsFlyerLib.getInstance()
				.registerConversionListener(this, object : AppsFlyerConversionListener {
					override fun onConversionDataSuccess(
						conversionAttributes: MutableMap<String, Any>?
					) {
					}

					override fun onConversionDataFail(errorMessage: String?) {}

					override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
						try {
							with(intent) {
								if (this != null) {
									val uri = StringBuilder()
										.append(BuildConfig.get().deeplinkScheme)
										.append("://")
										.append("order")
										.append("?")
									data?.forEach { (key, value) ->
										uri.append("$key=$value&")
									}
									uri.deleteCharAt(uri.length - 1)
									setData(Uri.parse(uri.toString()))
								}
							}
							// The action is cleared, then processDeepLinks matches the host
							// "order" and passes the uri to mainPresenter.handleDeepLink. Any
							// exception is printed and dropped.
							intent?.action = ""
							processDeepLinks()
						} catch (e: Throwable) {
							e.printStackTrace()
						}
					}

					override fun onAttributionFailure(errorMessage: String) {}
				})
		}
	}

	private fun refreshRegistration() {
		if (BuildConfig.get().appsFlyerKey.isNotEmpty() && mainPresenter.isTripActive()) {
			AppsFlyerLib.getInstance().unregisterConversionListener()
		}
	}

	override fun showLogin(screen: String) {
		// screen is passed only to analytics. The login screen is started without it.
		mainActivityAnalytics.loginClick(screen)
		LoginActivity.startFromIntent(
			this, LoginActivity.createIntent(
				this
			)
		)
	}

	override fun onLinkItemClick(item: LinkItem) {
		mainActivityAnalytics.openDriverLink(this, item)
		// Internal links open in the webview destination as web_url, and only while the activity
		// is started. External links go to openUrl, with a null url turned into an empty string.
		if (item.isInternal) {
			if (isStartedState) {
				Navigation.findNavController(this, R.id.fragment_container)
					.navigate(
						navWebview, bundleOf(
							"web_url" to item.url
						)
					)
			}
		} else {
			openUrl(item.url.orEmpty(), false)
		}
	}

	override fun openLink(linkItem: LinkItem) {
		openUrl(linkItem.url.orEmpty(), false)
	}

	override fun onLoggedIn() {
		// Refreshes the toolbar and menu for the signed-in user, then reloads orders for them.
		updateState()
		mainPresenter.updateMenuState()
		mainPresenter.refreshOrders()
	}

	// The dialogs report their positive button as a neutral click (DialogFactory's buttons).
	override fun onNeutralClick(requestCode: Int) {
		super.onNeutralClick(requestCode)
		mainActivityAnalytics.onCityOk(authPresenter.user, authPresenter.user.location?.id, requestCode)
		// Request code -13 comes from the dialog in onBackPressed and closes the activity. Request
		// code -10 comes from the city dialog in onCityDetected and changes the city, with a
		// loading message. The analytics call runs for every code.
		when (requestCode) {
			-13 -> {
				mainActivityAnalytics.closeOk()
				finish()
			}
			-10 -> {
				showLoading(getString(R.string.SelectingCity))
				mainPresenter.changeCityFromDialog()
			}
		}
	}

	override fun onPositiveClick(requestCode: Int) {
		super.onPositiveClick(requestCode)
		mainActivityAnalytics.onCityOther(authPresenter.user, authPresenter.user.location?.id, requestCode)
		// For -10, the location is cleared before the cities screen opens, so the old city is not
		// kept while the user chooses.
		when (requestCode) {
			-10 -> {
				authPresenter.user.location = null
				startActivity(
					createIntentWithExtras(
						this,
						CitiesActivity::class.java
					)
				)
			}
		}
	}

	override fun onCancelled(requestCode: Int) {
		super.onCancelled(requestCode)
		mainActivityAnalytics.onCityNotSure(authPresenter.user, authPresenter.user.location?.id, requestCode)
	}

	override fun onNegativeClick(requestCode: Int) {
		super.onNegativeClick(requestCode)
		mainActivityAnalytics.onCityNo(authPresenter.user, authPresenter.user.location?.id, requestCode)
		// For -10, the location is cleared without opening the cities screen. updateState then has
		// no city to show.
		when (requestCode) {
			-10 -> {
				authPresenter.user.location = null
			}
		}
	}

	override fun openProfile() {
		mainActivityAnalytics.phoneClick()
		startActivity(createIntentWithExtras(this, ProfileActivity::class.java))
	}

	override fun onBackPressed() {
		// Requires a fragment in fragment_container that has at least one child fragment.
		// Otherwise the !! or the [0] index throws.
		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.fragment_container)!!

		val fragment = navHostFragment.childFragmentManager.fragments[0]

		val checker = fragment as? InAppUpdateChecker

		if (checker != null) {
			if (!checker.isUpdateAvailable()) {
				return
			}
		}

		val navController = Navigation.findNavController(this, R.id.fragment_container)
		// From any other tab, back returns to the order tab. On the order tab, with the service
		// fragment shown in drawer mode, it goes to the new order destination. Otherwise it
		// finishes when canShowOffers is true, or asks first with the -13 dialog that
		// onNeutralClick handles.
		if (binding.bottomNavigation.selectedItemId != navOrderNew) {
			openOrderTab()
		} else if (fragment is OrderServiceFragment && mainPresenter.isDrawerOpen()) {
			navController.navigate(navOrderNew)
		} else {
			if (mainPresenter.canShowOffers()) {
				mainActivityAnalytics.close()
				finish()
			} else {
				mainActivityAnalytics.mainBack()
				showDialogWithText(
					this,
					null,
					getString(R.string.filled_addresses_dialog_message),
					true,
					getString(R.string.Yes),
					getString(R.string.No),
					null,
					-13
				)
			}
		}
	}

	override fun createSnackbar(text: String?, duration: Int): Snackbar? {
		// The snackbar is anchored to the bottom navigation. If the helper returns null, the base
		// class builds it instead.
		return SnackbarHelper.makeSnackbar(binding.bottomNavigation, text, duration) ?: super.createSnackbar(text, duration)
	}

	override fun onUpdateDownloaded() {
		// In indoor mode, or when not started, the panel is hidden instead. The toast appears only
		// if the panel is not already showing, because applyUpdateButton.isEnabled is the panel's
		// shown flag.
		if (TrackingService.isIndoorModeEnabled(this) || !isStartedState) {
			setBottomPanelVisible(false)
		} else {
			if (!binding.applyUpdateButton.isEnabled) {
				Toast.makeText(
					applicationContext,
					getString(R.string.update_downloaded),
					Toast.LENGTH_SHORT
				).show()
			}
			setBottomPanelVisible(true)
		}
	}

	private fun processDeepLinks() {
		intent?.apply {
			val uri = data ?: return@apply
			val host = uri.host
			when {
				host == "bonus.host.example" || host == "bonus-sea.host.example" -> {
					this@MainActivityV2.openUrl(uri.withPlaceholders(), true)
				}
				host == "order.host.example" || host == "gmm1" || host == "order" -> {
					mainPresenter.handleDeepLink(uri, intent)
				}
				host == "app" -> {
					val params = uri.getQueryParameter("action")
					if (!params.isNullOrBlank()) {
						if (!mainPresenter.handleAction(params, uri)) {
							startActivity(Intent(Intent.ACTION_VIEW, uri))
						}
					}
				}
				else -> if (uri.scheme == "geo") {
					mainPresenter.handleDeepLink(uri, intent)
				}
			}
			// The data is cleared once handled. onStart and onNewIntent both call this method, so
			// without clearing the same link would be handled again.
			this@MainActivityV2.intent.data = null
		}
	}

	override fun setViewsListeners() {
		super.setViewsListeners()
		binding.toolbar.city.setOnClickListener { openCitiesFromBanner() }
	}

	override fun initViews() {
		super.initViews()
		// The panel starts disabled, and setBottomPanelVisible reads that flag as hidden. Its
		// button hides the panel and starts the update download.
		binding.applyUpdateButton.isEnabled = false
		binding.applyUpdateButton.setOnClickListener { onStatusBarBackClick(it) }
		val behavior =
			(binding.bottomNavigation.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
		// The behavior gets the extra margin and is set back on the layout params. requestLayout
		// then applies the change.
		if (behavior is BottomAnchorSnackBarBehavior) {
			behavior.setUseExtraMargin(true)
			(binding.bottomNavigation.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = behavior
			binding.bottomNavigation.requestLayout()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// onPostCreate reads the value back and reselects this tab after recreation.
		outState.putInt("extraSelectedItemId", binding.bottomNavigation.selectedItemId)
		super.onSaveInstanceState(outState)
	}

	override fun openTripScreen(additionalIntentExtras: Bundle?) {
		// Does nothing while tripLauncher is null. The trip screen's result returns to the
		// callback registered in onCreate.
		tripLauncher?.let {
			val intent = Intent(this, TripActivity::class.java)
			if (additionalIntentExtras != null) {
				intent.putExtras(additionalIntentExtras)
			}
			it.launch(
				intent
			)
		}
	}

	override fun onCityDetected(city: City, search: Boolean) {
		mainActivityAnalytics.selectCity(authPresenter.user, city, search)
		// With search set, the city changes at once behind a loading message. Otherwise the -10
		// dialog asks, with the city name formatted into your_location.
		if (search) {
			showLoading(getString(R.string.SelectingCity))
			mainPresenter.changeCityFromPoint()
		} else {
			showDialogWithText(
				this,
				null,
				String.format(
					getString(R.string.your_location),
					city.name
				),
				false,
				getString(R.string.Ok),
				getString(R.string.Cancel),
				getString(R.string.other_city),
				-10
			)
		}
	}

	private fun openCitiesFromBanner() {
		startActivity(createIntentWithExtras(this, CitiesActivity::class.java))
	}

	override fun showCity(isProgress: Boolean, city: City) {
		binding.toolbar.city.updateProgressVisible(isProgress)
		binding.toolbar.city.text = city.name
	}

	override fun getToolbarHeight(): Int {
		// Reads 0 before the toolbar's first measure pass.
		return binding.toolbar.root.measuredHeight
	}

	override fun openNotifications() {
		startActivity(createIntentWithExtras(this, NotificationsActivity::class.java))
	}

	override fun requestLocation() {
		mainPresenter.startLocationTracking(this)
	}

	override fun finishAll() {
		// Finishes this activity and the activities below it in the task that share its affinity.
		ActivityCompat.finishAffinity(this)
	}

	override fun showReLogin() {
		// NEW_TASK combined with CLEAR_TASK clears the current task, this activity included, when
		// login opens.
		LoginActivity.startFromIntent(
			this, LoginActivity.createIntent(
				this,
				Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
				redirectToActivity = true
			)
		)
	}

	/**
	 * The new order item gets its own accent tint list. A FragmentNavigator is added on the nav
	 * host's child manager, main_nav_graph is inflated with a start destination chosen by
	 * isDrawerOpen(), and the bar is bound. The setOnItemSelectedListener call after
	 * setupWithNavController replaces the listener that setup installed, so taps go through
	 * onMenuItemSelected.
	 */
	private fun initBottomNavigation(@IdRes selectedItemId: Int? = null) {
		(binding.bottomNavigation.menuView as? NavigationBarMenuView)
			?.findItemView(R.id.navigation_order_new)
			?.setIconTintList(
				ContextCompat.getColorStateList(
					this,
					R.color.nav_icon_accent
				)
			)
		val navController = Navigation.findNavController(this, R.id.fragment_container)

		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.fragment_container)!!

		navController.navigatorProvider.addNavigator(
			FragmentNavigator(
				this,
				navHostFragment.childFragmentManager,
				R.id.fragment_container
			)
		)

		val navGraph = navController.navInflater.inflate(R.navigation.main_nav_graph)
		val startDestination = when {
			mainPresenter.isDrawerOpen() -> navOrderNew
			else -> navOrderService
		}
		navGraph.setStartDestination(startDestination)
		navController.graph = navGraph
		binding.bottomNavigation.setupWithNavController(navController)
		binding.bottomNavigation.setOnItemSelectedListener {
			onMenuItemSelected(navHostFragment, navController, it)
		}
		// The restored tab is selected after the listener is set, so it navigates through
		// onMenuItemSelected like a tap.
		selectedItemId?.let {
			binding.bottomNavigation.selectedItemId = it
		}
		updateSelectedTitle(binding.bottomNavigation.selectedItemId)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.fragment_container)
		if (navHostFragment != null) {
			// Every result goes to each fragment currently in the nav host, whatever its request
			// code.
			navHostFragment.childFragmentManager.fragments.forEach {
				it.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	private fun onMenuItemSelected(
		navHostFragment: Fragment,
		navController: NavController,
		menuItem: MenuItem
	): Boolean {
		// Returns true in every branch, so the bar marks the tapped item even when nothing
		// navigates. While the listener runs, selectedItemId still holds the previous tab, so
		// tapping the current tab again does nothing.
		if (!isStartedState) {
			return true
		}
		if (binding.bottomNavigation.selectedItemId != menuItem.itemId) {
			val currentFragment = navHostFragment.childFragmentManager.primaryNavigationFragment
			val isFragmentChangePending =
				if (currentFragment is OrderPanelFragment && menuItem.itemId != navOrderNew) {
					currentFragment.collapsePanel()
					true
				} else {
					false
				}

			val changeFragmentTask = Runnable { onNavigateTo(menuItem, navController) }
			if (isFragmentChangePending) {
				binding.bottomNavigation.post {
					onPendingFragmentChange(changeFragmentTask)
				}
			} else {
				changeFragmentTask.run()
			}
		}
		return true
	}

	private fun onPendingFragmentChange(changeFragmentTask: Runnable) {
		// If the state was saved before the posted task ran, the change waits for the next
		// ON_START.
		if (supportFragmentManager.isStateSaved) {
			runOnLifecycleEvent(
				Lifecycle.Event.ON_START,
				true
			) {
				changeFragmentTask.run()
			}
		} else {
			changeFragmentTask.run()
		}
	}

	private fun onNavigateTo(menuItem: MenuItem, navController: NavController) {
		if (!isStartedState) {
			return
		}
		mainActivityAnalytics.tabSelected(menuItem.itemId)
		updateSelectedTitle(menuItem.itemId)
		// The current entry is popped first, so switching tabs does not pile destinations onto the
		// back stack. Outside drawer mode, the order tab shows the order service destination.
		if (navController.currentBackStackEntry != null) {
			navController.popBackStack()
		}
		if (!mainPresenter.isDrawerOpen() && menuItem.itemId == navOrderNew) {
			navController.navigate(navOrderService)
		} else {
			navController.navigate(menuItem.itemId)
		}
	}

	// The toolbar gets the status bar inset and is hidden on the new order tab
	private fun updateSelectedTitle(selectedItemId: Int?) {
		// Outside drawer mode the toolbar is always shown and gets no top padding. In drawer mode
		// the change waits until the inset is known.
		if (mainPresenter.isDrawerOpen()) {
			AppUtils.awaitStatusBarHeight(this, binding.root) { inset ->
				binding.toolbar.root.setPaddingTop(inset)
				if (selectedItemId != navOrderNew) {
					binding.toolbar.root.makeVisible()
				} else {
					binding.toolbar.root.setGone()
				}
			}
		} else {
			binding.toolbar.root.makeVisible()
		}
	}

	private fun updateBadge(item: MenuItem, isShow: Boolean, badgeCount: Int) {
		// getOrCreateBadge reuses the item's existing badge. With a count of 0 or less no number
		// is set here, which setFlags relies on. maxCharacterCount limits the number's text to two
		// characters.
		binding.bottomNavigation.run {
			with(getOrCreateBadge(item.itemId)) {
				if (isShow) {
					if (badgeCount > 0) {
						number = badgeCount
						maxCharacterCount = 2
						badgeTextColor =
							ContextCompat.getColor(this@MainActivityV2, R.color.WhiteColor)
					}
					backgroundColor =
						ContextCompat.getColor(this@MainActivityV2, R.color.badge_color)
					isVisible = true
				} else {
					isVisible = false
				}
			}
		}
	}

	override fun showTripsBadge(count: Int) {
		// Uses the item at position 1 of the bar's menu. The badge is hidden when count is 0 or
		// less.
		updateBadge(item = binding.bottomNavigation.menu.getItem(1), isShow = count > 0, badgeCount = count)
	}

	override fun showMenuBadge(show: Boolean, mapsCount: Int) {
		// Uses the item at position 3 of the bar's menu. Visibility follows show, not the count.
		updateBadge(item = binding.bottomNavigation.menu.getItem(3), isShow = show, badgeCount = mapsCount)
	}

	override fun onOrderState(state: MainScreenState?) {
		// ShowNavigation shows the bar only in drawer mode and only when animate is set.
		// HideNavigation always animates in drawer mode. A null state falls into else and
		// refreshes, re-enables and reloads.
		when (state) {
			is MainScreenState.ShowNavigation -> {
				if (mainPresenter.isDrawerOpen()) {
					if (state.animate) {
						setBottomNavigationVisible(true, true)
					}
				}
			}
			is MainScreenState.HideNavigation -> {
				if (mainPresenter.isDrawerOpen()) {
					setBottomNavigationVisible(false, true)
				}
			}
			is MainScreenState.Loading -> {
				setContentEnabled(false)
				showLoading(null)
			}
			is MainScreenState.RideCreated -> {
				// A missing order gives -1 and only refreshes the state. For an order 7 with delay
				// 3000, the progress bar shows the message for 3000 and then opens trip 7 if the
				// activity is still started. A delay of 0 opens it at once.
				val rideId = state.order?.id ?: -1L
				val duration = state.delay
				if (rideId != -1L) {
					if (duration > 0L) {
						progressBar?.replaceMessage(
							message = state.getMessage(this) {
								pictureCache.getCachedBitmap(it)
							},
							duration = duration,
							updateContentBlock = {
								if (this@MainActivityV2.isStartedState) {
									showRideCreated(rideId, state.collapseBottomSheet)
								}
							}
						)
					} else {
						showRideCreated(rideId)
					}
				} else {
					updateState()
				}
				// Content is enabled again right away, even while the delayed message is still
				// showing.
				setContentEnabled(true)
			}
			else -> {
				updateState()
				setContentEnabled(true)
				reloadData()
			}
		}
	}

	override fun reloadData() {
		mainPresenter.loadData(this)
	}

	private fun showRideCreated(rideId: Long, hideBottomSheet: Boolean = false) {
		// The trips tab and trip screen open only when resumed. The delayed updateState is
		// scheduled either way and skipped if the activity is finishing.
		if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
			openTripsTab()
			openTripScreen(Bundle().apply {
				putLong("ride_id", rideId)
				putBoolean("ride_created", true)
				putBoolean("collapse_bottom_sheet", hideBottomSheet)
			})
		}
		HandlerExtension.postDelayed({
			if (!isFinishing) {
				updateState()
			}
		}, 1500L)
	}

	override fun onPageChanged(@IdRes id: Int) {
		// The fab_add_address id opens the address editor. Every other id opens the trip template
		// editor. Both get a null id, unlike onTemplateClick, which passes the template's id.
		val additionalArgs = if (id == R.id.fab_add_address) {
			EditFavoriteAddressActivity.newIntent(
				this,
				null
			)
		} else {
			EditTripActivity.createFavoriteIntent(this, null)
		}
		startActivity(additionalArgs)

	}

	/** Templates are deleted in the favorites screen itself; the main screen has nothing to update. */
	override fun onTemplateDelete(templateId: Long) {
	}

	override fun onTemplateClick(id: Long, type: Int) {
		// Type 0 opens the trip template editor, types 1 and 2 the address editor. Other types do
		// nothing.
		when (type) {
			0 -> {
				startActivity(
					EditTripActivity.createFavoriteIntent(this, id)
				)
			}
			1, 2 -> {
				startActivity(EditFavoriteAddressActivity.newIntent(this, id))
			}
		}
	}

	private fun onStatusBarBackClick(view: View) {
		// The panel hides first. In indoor mode the click only hides it and starts no download.
		setBottomPanelVisible(false)
		if (!TrackingService.isIndoorModeEnabled(this)) {
			mainPresenter.startInAppUpdateDownloading(this)
		}
	}

	/** The update panel offers the update; its button starts the store's update flow. */
	override fun showUpdateAvailable() = setBottomPanelVisible(true)

	/**
	 * isEnabled is the shown flag, so showing while enabled or hiding while disabled returns at
	 * once and the animation does not restart. Showing measures the button unconstrained and grows
	 * its height from 0 to that value over 250 ms, for example 0 to 120 px. Hiding shrinks from
	 * the measured height to 0.
	 */
	private fun setBottomPanelVisible(visible: Boolean) {
		if (visible) {
			if (binding.applyUpdateButton.isEnabled) return
			binding.applyUpdateButton.isEnabled = true
			binding.applyUpdateButton.visibility = View.VISIBLE
			binding.applyUpdateButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
			animator?.cancel()
			animator = ValueAnimator.ofInt(0, binding.applyUpdateButton.measuredHeight)
			animator?.duration = 250
			animator?.addUpdateListener {
				val value = it.animatedValue as Int
				binding.applyUpdateButton.layoutParams.height = value
				binding.applyUpdateButton.requestLayout()
			}
			// The height is set to 0 before the start so the first frame does not draw the panel
			// at full height.
			binding.applyUpdateButton.layoutParams.height = 0
			binding.applyUpdateButton.requestLayout()
			animator?.start()
		} else {
			if (!binding.applyUpdateButton.isEnabled) return
			binding.applyUpdateButton.isEnabled = false
			animator?.cancel()
			animator = ValueAnimator.ofInt(binding.applyUpdateButton.measuredHeight, 0)
			animator?.duration = 250
			animator?.addUpdateListener {
				val value = it.animatedValue as Int
				binding.applyUpdateButton.layoutParams.height = value
				binding.applyUpdateButton.requestLayout()
			}
			animator?.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					// At the end the view is set to GONE and its height goes back to WRAP_CONTENT,
					// so the next show measures the real height.
					binding.applyUpdateButton.visibility = View.GONE
					binding.applyUpdateButton.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
					binding.applyUpdateButton.requestLayout()
				}
			})
			animator?.start()
		}
	}

	override fun menuItemClick(id: Int) {
		mainActivityAnalytics.menuItemClick(id)
		// Preferences go through preferencesLauncher, so a restart_activity result can recreate
		// this screen. Share waits for the remote share text, falling back to the primary settings
		// message and then the bundled string. Exit stops tracking, finishes, and then kills the
		// process.
		when (id) {
			R.id.preferences -> {
				preferencesLauncher?.launch(Intent(this, PreferencesActivity::class.java))
			}
			R.id.about -> {
				startActivity(createIntentWithExtras(this, AboutActivity::class.java))
			}
			R.id.feedback -> {
				startActivity(createIntentWithExtras(this, FeedBackActivity::class.java))
			}
			R.id.notifications -> {
				startActivity(createIntentWithExtras(this, NotificationsActivity::class.java))
			}
			R.id.non_cash -> {
				startActivity(PaymentAccountActivity.createOwnedPaymentIntent(this, true))
			}
			R.id.promocode -> {
				openPromoTab()
			}
			R.id.shared_inter -> {
				startActivity(
					JointTripActivity.createIntent(
						this,
						null,
						null
					)
				)
			}
			R.id.share -> {
				launch {
					remoteStringManager.awaitRemoteString(
						RemoteStringKeys.keyOf(R.string.share_string),
						settingsInteractor.getPrimarySettings()?.shareMessage ?: getString(R.string.share_string)
					).let { shareText ->
						shareText(shareText, getString(R.string.app_name_long))
					}
				}
			}
			R.id.exit -> {
				TrackingService.stopPriravikTrackingService(applicationContext)
				finish()
				Process.killProcess(Process.myPid())
			}
		}
	}

	override fun setToolbarVisible(networkAvailable: Boolean) {
		// Shows or hides both the support action bar and the toolbar's root view.
		if (networkAvailable) {
			supportActionBar?.show()
			binding.toolbar.root.makeVisible()
		} else {
			supportActionBar?.hide()
			binding.toolbar.root.setGone()
		}
	}

	override fun setToolbarTitle(text: CharSequence?) {
		binding.toolbar.toolBar.title = text
	}

	override fun setToolbarContentAlpha(progress: Float) {
		binding.toolbar.root.alpha = progress
	}

	override fun setBottomNavigationVisible(visible: Boolean, animate: Boolean) {
		with(binding.bottomNavigation) {
			// Any running animation is cancelled first, so the new one starts from the current
			// alpha and offset. Showing waits 350 ms, then fades in and slides up over 250 ms.
			// Hiding slides down by the bar's measured height with no delay. Without animation the
			// end values are set directly.
			animate().cancel()
			if (animate) {
				if (visible) {
					animate().alpha(1f).translationY(0f).setStartDelay(350).setDuration(250)
						.setInterpolator(LinearOutSlowInInterpolator())
						.start()
				} else {
					animate().alpha(0f).translationY(measuredHeight.toFloat()).setStartDelay(0)
						.setDuration(250)
						.setInterpolator(FastOutLinearInInterpolator())
						.start()
				}
			} else {
				alpha = if (!visible) 0f else 1f
				translationY = if (!visible) measuredHeight.toFloat() else 0f
			}
		}
	}

	override fun showError(e: Throwable?) {
		// The indefinite snackbar stays until the retry tap reloads the data. When not started,
		// nothing is shown and the panel stays as it is.
		if (isStartedState) {
			setBottomPanelVisible(false)
			createSnackbar(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_INDEFINITE)
				?.setAction(getString(R.string.try_again)) { onRetryClick(it) }
				?.show()
		}
	}

	override fun openTrip(orderId: Long) {
		tripLauncher?.let {
			val intent = Intent(this, TripActivity::class.java)
			// REORDER_TO_FRONT brings an existing trip screen forward instead of starting a second
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
			intent.putExtra("ride_id", orderId)
			intent.putExtra("collapse_bottom_sheet", true)
			it.launch(intent)
		}
	}

	override fun onStart() {
		super.onStart()
		// warmUpWebView is posted, so it runs after onStart returns.
		binding.bottomNavigation.post {
			warmUpWebView()
		}
		updateState()
		// The city flag is read and then removed, so it forces validation once per intent.
		// processDeepLinks runs before handleIntent, in the same order as in onNewIntent.
		val forceValidation = intent.getBooleanExtra("extraCheckCityIfNeeded", false)
		intent.removeExtra("extraCheckCityIfNeeded")
		mainPresenter.updateCity(forceValidation)
		mainPresenter.refreshOrders()
		processDeepLinks()
		mainPresenter.handleIntent(intent)
	}

	override fun openCities(changeCity: Boolean) {
		mainActivityAnalytics.noCity()
		// DENY_CLOSE is always true. CHANGE_CITY comes from the argument.
		startActivity(
			createIntentWithExtras(
				this,
				CitiesActivity::class.java,
				"DENY_CLOSE" to true,
				"CHANGE_CITY" to changeCity
			)
		)
	}

	override fun onOrderRepeat(orderId: Long, fillAddress: Boolean) {
		// The order id and fillAddress are not used here. Only the tab changes.
		openOrderTab()
	}

	override fun onOrderFinished(orderId: Long) {
		openOrderTab()
	}

	/** A trip picked in the trips list opens its trip screen. */
	override fun onRideSelected(rideId: Long) {
		openTrip(rideId)
	}

	/** A copied trip (flag: copied as a return trip) continues in the order tab. */
	override fun onRideFlagChanged(rideId: Long, flag: Boolean) {
		onOrderRepeat(rideId, flag)
	}

	companion object {}

	// MainNavigationListener (through LinkActionListener): links from the menu open outside the app.
	override fun openUrl(url: String) {
		openUrl(url, false)
	}

	override fun onRowSelected(pos: Int) {
		// The position goes to the same analytics call as a menu item id.
		mainActivityAnalytics.menuItemClick(pos)
	}

	override fun onRefresh() {
		mainPresenter.refreshOrders()
	}

	// WebViewFragment.WebViewCallbacks
	override fun closeApp() {
		// Closes this activity and the ones below it through finishAll.
		finishAll()
	}

	override fun closeWebView(resultCode: Int?, resultIntent: Intent?) {
		// Handled the same way as onResult.
		onResult(resultCode, resultIntent)
	}

	// MenuFlagsListener: the menu tab badge is a plain dot when either flag is set.
	override fun setFlags(showRed: Boolean, bold: Boolean) {
		showMenuBadge(showRed || bold, 0)
	}

	// SliderView: the toolbar stands for the slider that hosted fragments fade and title.
	override fun getSelectedIndex(): Int = getToolbarHeight()

	/**
	 * The alpha applies to the whole toolbar root.
	 */
	override fun setAlpha(alpha: Float) {
		setToolbarContentAlpha(alpha)
	}

	// The whole screen stops taking touches while an order is being created.
	private fun setContentEnabled(enabled: Boolean) {
		// Only the enabled flags of the bottom navigation and the toolbar root change. Views
		// inside them are left as they are.
		binding.bottomNavigation.isEnabled = enabled
		binding.toolbar.root.isEnabled = enabled
	}

	// The city button is disabled while the city is being detected or changed.
	private fun MaterialButton.updateProgressVisible(visible: Boolean) {
		isEnabled = !visible
	}
}
