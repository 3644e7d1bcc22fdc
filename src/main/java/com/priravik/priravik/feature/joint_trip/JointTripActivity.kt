/*
 * Hosts the joint-trip flow in one activity that swaps two fragments in a single container and
 * restyles the toolbar, status bar and navigation bar for each. The view model's LiveData streams
 * and the fragments' callbacks both lead into showResultsFragment and showRoutePointsFragment. The
 * listener of one fragment opens the other, so the user moves back and forth between them. The
 * toolbar is stored by setToolbar in onCreate and is read by the SliderView overrides and both
 * show methods.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import androidx.activity.viewModels
import app.common.setActionBarBackIcon
import app.common.setVisibilityByState
import app.ui.binding.ActivityJointTripBinding
import com.google.android.material.appbar.MaterialToolbar
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.feature.onboarding.OnboardingActivity
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.route_meta.RoutePoint
import app.ui2.AppUtils
import app.tariffs.widget.SliderView
import java.util.Date

class JointTripActivity : JointTripActivityBase(), SliderView {

    private val viewModel: JointTripViewModel by viewModels()

    private lateinit var binding: ActivityJointTripBinding

    override fun setAlpha(alpha: Float) {
        binding.toolbarShadow.alpha = alpha
    }

    override fun getSelectedIndex(): Int {
        // Returns the toolbar's measured height in pixels, or 0 while no toolbar is set.
        return toolbar?.measuredHeight ?: 0
    }

    override fun setChecked(value: Boolean) {
        toolbar?.setVisibilityByState(value)
    }

    override fun setToolbarTitle(value: CharSequence?) {
        toolbar?.title = value
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A fragment that reports false keeps the screen open
        if (fragment == null || fragment is InAppUpdateChecker) {
            // With no fragment in the container the default is true, so back still closes the
            // screen. Fragments that do not implement InAppUpdateChecker always go back through
            // the else branch.
            val isUpdateAvailable =
                fragment?.let { (it as InAppUpdateChecker).isUpdateAvailable() } ?: true
            if (isUpdateAvailable) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJointTripBinding.inflate(layoutInflater)
        // If the content view cannot be set, no toolbar, observers or intent handling are set up.
        if (setContentViewSafely(binding.root)) {
            setToolbar(binding.toolbar)

            setSupportActionBar(toolbar)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setActionBarBackIcon(this@JointTripActivity)
                setHomeActionContentDescription(R.string.back)
                title = ""
            }

            // Both pair streams may emit null, and then the fragment is built with null points and
            // date.
            viewModel.searchResultsLiveData.observe(this) {
                showResultsFragment(it?.first, it?.second, false)
            }

            viewModel.routePointsLiveData.observe(this) {
                showRoutePointsFragment(it?.first, it?.second)
            }

            viewModel.messageLiveData.observe(this, this::startOnboarding)

            // Runs after every observer is registered.
            viewModel.processIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused activity handles only the new extras and does not repeat the full processIntent
        // path.
        viewModel.handleIntentExtras(intent)
    }

    private fun showResultsFragment(
        points: List<RoutePoint>?,
        date: Date?,
        fromSearchForm: Boolean
    ) {
        // Any exception while styling or committing is caught and dropped, so a failure leaves the
        // current screen unchanged.
        runCatching {
            val backgroundColor = AppUtils.resolveThemeColor(this, R.attr.BackgroundWindowColor, 0)
            window?.let {
                it.statusBarColor = backgroundColor
                it.navigationBarColor = backgroundColor
            }
            toolbar?.setBackgroundColor(backgroundColor)
            (toolbar as? MaterialToolbar)?.isTitleCentered = true
            supportActionBar?.run {
                val title = getString(R.string.CheaperWithCompanion)
                val spanTitle = SpannableString(title).apply {
                    // The whole title is drawn 1.2 times larger and in bold. The route fragment
                    // later replaces it with plain text.
                    setSpan(RelativeSizeSpan(1.2f), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                this.title = spanTitle
                this.subtitle = null
            }

            supportFragmentManager.beginTransaction().apply {
                // Only the return from the route screen slides in from the left. Emissions from
                // the view model swap the fragment without animation.
                if (fromSearchForm) {
                    setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                }
                // The search fragment hands its selection back here, and that switches to the
                // route screen.
                replace(R.id.fragment_container, SearchJointTripFragment.newInstance(points, date, object : SearchResultListener {
                    override fun onRoutePointsSelected(points: List<RoutePoint>?, date: Date?) {
                        showRoutePointsFragment(points, date)
                    }
                }))
            }.commit()
        }
    }

    private fun startOnboarding(phone: String) {
        startActivity(OnboardingActivity.newIntent(this, phone))
    }

    private fun showRoutePointsFragment(points: List<RoutePoint>?, date: Date?) {
        runCatching {
            val backgroundColor = AppUtils.resolveThemeColor(this, R.attr.BackgroundColor, 0)
            window?.let {
                it.statusBarColor = backgroundColor
                it.navigationBarColor = backgroundColor
            }
            toolbar?.setBackgroundColor(backgroundColor)
            (toolbar as? MaterialToolbar)?.isTitleCentered = false
            supportActionBar?.run {
                val pointName = points?.firstOrNull()?.response?.address
                val pointDst = points?.lastOrNull()?.response?.address
                // Examples: addresses "A" and "B" give "A - B", a single point "A" gives "A - A",
                // and "A" with a null last address gives "A - ". The generic title is used only
                // when both addresses are null or empty.
                val titleText = if (pointName.isNullOrEmpty() && pointDst.isNullOrEmpty()) {
                    getString(R.string.SharedIntercity)
                } else {
                    "${pointName.orEmpty()} - ${pointDst.orEmpty()}"
                }
                title = titleText
                // The subtitle text comes from the view model's formatting of the date, and the
                // date may be null.
                subtitle = viewModel.formatDate(this@JointTripActivity, date)
            }

            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                replace(R.id.fragment_container, ResultsJointTripFragment.newInstance(
                    points, date, object : JointTripNavigator {
                        override fun openSearch(routePoints: List<RoutePoint>?, date: Date?) {
                            showResultsFragment(routePoints, date, true)
                        }

                        override fun openIntent(intent: Intent?) {
                            // The activity is finished before the new one starts, so it is not
                            // left on the back stack.
                            finish()
                            startActivity(intent)
                        }

                        override fun openTripInfo(info: JointTripInfo) {
                            JointTripInfoActivity.start(this@JointTripActivity, info)
                        }
                    }
                ))
            }.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up button goes through the same fragment check as the system back key, but the
            // super result is still returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun createIntent(context: Context, points: List<RoutePoint>?, date: Date?, showResults: Boolean = false): Intent {
            return Intent(context, JointTripActivity::class.java).apply {
                // The points are copied into an ArrayList because a plain List cannot be put as an
                // extra, while an ArrayList is Serializable. A null list stays null.
                putExtra("extraPoints", points?.let { ArrayList(it) })
                putExtra("extraDate", date)
                putExtra("extraShowSearchResults", showResults)
            }
        }

        fun launch(context: Context, intent: Intent?) {
            // A null intent starts nothing.
            intent?.run {
                context.startActivity(intent)
            }
        }
    }
}
