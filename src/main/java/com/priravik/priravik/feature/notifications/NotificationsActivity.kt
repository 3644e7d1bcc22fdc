/*
 * Shows the user's push notifications in a list when authorized, and a login prompt otherwise.
 * onCreate inflates the layout, reports the launching intent to push analytics, builds the list
 * and adapter, and then subscribes to the view model's list, single-item and deletion streams.
 * onStart chooses which panel to show and starts loading. Swipe, shown and button events from the
 * adapter go back to the view model or open a URL. The picture cache holds this activity as a
 * listener only between onStart and onStop, and onReset re-runs the empty-image lookup.
 */
package com.priravik.priravik.feature.notifications

import com.priravik.priravik.ui.widgets.ShimmerPriravikLayout
import app.common.openUrl
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.PushListener
import app.common.makeVisible
import app.common.setActionBarBackIcon
import app.common.setGone
import app.model2.ImageResources
import app.tariffs.widget.PanelStateListener
import app.ui.binding.NotificationsBinding
import com.priravik.base.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.PushMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationsActivity : Hilt_NotificationsActivity(), PanelStateListener {

    companion object {}

    @Inject
    lateinit var notificationAnalytics: PushListener

    private lateinit var binding: NotificationsBinding
    private lateinit var notificationsAdapter: NotificationsAdapter

    private val viewModel: NotificationsViewModel by viewModels()

    /**
     * Registered while the activity is being constructed, which the Activity Result API requires
     * to happen before STARTED. The callback is empty, so the login result is ignored. The effect
     * of logging in is instead picked up by the auth check in onStart.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsBinding.inflate(layoutInflater)
        // If the content view cannot be set, onCreate returns before analytics, views and
        // observers are set up. In that case notificationsAdapter stays uninitialized.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        setReady(false)
        // Reports the push that launched this activity. onNewIntent reports any later push that
        // reuses the same instance.
        notificationAnalytics.onPushClicked(intent)
        initViews()

        // The view model receives lifecycle events until onDestroy removes it.
        lifecycle.addObserver(viewModel)

        // These observers must be registered after initViews, because they use
        // notificationsAdapter, a lateinit that initViews assigns.
        viewModel.notifications.observe(this) {
            notificationsAdapter.submitItems(it.toMutableList())
        }
        viewModel.openedNotification.observe(this) {
            notificationsAdapter.updateItem(it)
        }
        // Any deletion event closes the screen.
        viewModel.deletedEvent.observe(this) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
        resultLauncher.unregister()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        notificationAnalytics.onPushClicked(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        super.initViews()

        setToolbar(binding.appBar.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setActionBarBackIcon(this)
            it.setHomeActionContentDescription(R.string.back)
            it.setTitle(R.string.Notifications)
        }

        binding.notificationsList.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list. Its real contents arrive through the
        // notifications observer.
        notificationsAdapter = NotificationsAdapter(this, pictureCache, ArrayList(), object : NotificationsAdapter.NotificationCallbacks {
            override fun onItemSwiped(push: PushMessage?) {
                push?.let {
                    // The item is deleted right away. The snackbar action then offers an undo that
                    // calls cancelDeletion with the same push. The action is attached only if
                    // showSnack returns a snackbar.
                    viewModel.deleteNotification(push)
                    showSnack(getString(R.string.NotificationDeleted))?.setAction(
                        getString(R.string.CancelRide),
                        View.OnClickListener {
                            viewModel.cancelDeletion(push)
                        }
                    )
                }
            }

            override fun onEmptyAction() {
                launch {
                    // The refresh runs in a coroutine and is skipped if the activity is no longer
                    // alive by the time it executes.
                    if (isAlive()) {
                        notificationsAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onHeaderClick() {
                // Do nothing
            }

            override fun onButtonClick(push: PushMessage?, pushButton: DialogButton?) {
                // Only a non-blank URL is opened. The empty-string fallback just satisfies the
                // non-null parameter type.
                if (!pushButton?.url.isNullOrBlank()) {
                    openUrl(pushButton?.url ?: "")
                }
            }

            override fun onItemShown(push: PushMessage?) {
                // Each item the adapter reports as shown is marked read.
                push?.let(viewModel::markNotificationRead)
            }
        })
        binding.notificationsList.adapter = notificationsAdapter

        binding.notificationsList.setEmptyView(binding.emptyLayout.root)
        binding.emptyLayout.text.setText(R.string.notifications_auth_text)
        // Five shimmer placeholders of the notifications-list type act as the loading view until
        // data arrives.
        binding.shimmerEmpty.root.inflatePlaceholders(ShimmerPriravikLayout.TYPE_NOTIFICATIONS_LIST, 5, binding.shimmerEmpty.container)
        binding.notificationsList.setLoadingView(binding.shimmerEmpty.root)
        binding.unauthorized.text.setText(R.string.notifications_auth_text)

        updateEmptyImage()
    }

    override fun onStart() {
        super.onStart()
        pictureCache.addListener(this)
        // Authorization is re-checked on every start, so coming back from LoginActivity switches
        // panels and triggers loading. The login button's listener is cleared while authorized.
        if (authPresenter.isAuthorized()) {
            binding.unauthorized.content.setGone()
            binding.notificationsContent.makeVisible()
            binding.unauthorized.button.setOnClickListener(null)
            viewModel.loadNotifications()
        } else {
            binding.unauthorized.content.makeVisible()
            binding.notificationsContent.setGone()
            binding.unauthorized.button.setOnClickListener {
                resultLauncher.launch(LoginActivity.createIntent(this@NotificationsActivity))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }

    override fun onError(e: Exception?) {
        // Runs the base activity's error handling, then shows a generic error snackbar.
        super<Hilt_NotificationsActivity>.onError(e)
        showSnack(getString(R.string.ProgramErrorMsg))
    }

    override fun onError(msg: String?) {
        super<PanelStateListener>.onError(msg)
    }

    override fun onInfo(msg: String?) {
        super<PanelStateListener>.onInfo(msg)
    }

    override fun onReset() {
        updateEmptyImage()
    }

    private fun updateEmptyImage() {
        // Picks the image view of whichever panel is currently visible.
        if (authPresenter.isAuthorized()) {
            loadEmptyImage(binding.emptyLayout.image)
        } else {
            loadEmptyImage(binding.unauthorized.image)
        }
    }

    private fun loadEmptyImage(imageView: ImageView) {
        // A cached URL is shown at once. An uncached URL hides the view and starts a preload, so
        // the image stays hidden until a later call finds it cached. If any link in the chain is
        // null, the HandUp mascot is used instead.
        authPresenter.authState?.imageResources?.notificationsEmptyUrl?.let { url ->
            if (pictureCache.isCached(url)) {
                imageView.setImageBitmap(pictureCache.getBitmap(url))
                imageView.makeVisible()
            } else {
                imageView.setGone()
                pictureCache.preload(url)
            }
        } ?: run {
            imageView.setImageResource(ImageResources.getMascotIcon(ImageResources.Companion.MascotType.HandUp))
            imageView.makeVisible()
        }
    }
}
