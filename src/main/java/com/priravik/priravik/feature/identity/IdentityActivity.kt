/*
 * Runs a screen where the user works through a list of identity items, fills input items through a
 * sheet, supplies images from the gallery or camera, and leaves with a result code for the caller.
 * onCreate inflates the layout, registers the two result launchers, finishes at once for an
 * unauthorized user, then initializes the view model with the intent and calls initViews.
 * initViews wires the toolbar, the list and the two-section action button, and observes the view
 * model's LiveData. From then on the view model drives the screen, and picker and camera results
 * flow back into it, with each user step reported to the analytics listener.
 */
package com.priravik.priravik.feature.identity

import app.analytics3.UserIdentityListener
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.common.makeVisible
import app.common.setGone
import app.common.setToolbarBackIcon
import app.common.setVisibilityByState
import app.ui.binding.ActivityIdentityBinding
import app.dialog.ListSheetDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.model.IdentityConfig
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.tariffs.widget.SliderView

class IdentityActivity : IdentityActivityBase(), SliderView {
    companion object {
        /**
         * Returns null when the context is null. The trigger is stored under "extraTrigger" as its
         * value, and a null trigger puts a null extra.
         */
        fun createIntent(context: Context?, trigger: IdentityConfig.Trigger? = null): Intent? =
            context?.let { Intent(it, IdentityActivity::class.java).apply { putExtra("extraTrigger", trigger?.value) } }
    }

    private lateinit var binding: ActivityIdentityBinding
    private val viewModel: IdentityViewModel by viewModels()

    @Inject
    lateinit var analytics: UserIdentityListener
    /**
     * Both launchers stay null until onCreate registers them, so a launch through ?. before then
     * does nothing. They are unregistered in onDestroy.
     */
    private var imageLauncher: ActivityResultLauncher<String>? = null
    private var photoLauncher: ActivityResultLauncher<Uri>? = null

    /**
     * When show is true, the content is reset to transparent and 64 dp lower, and the progress bar
     * appears. When show is false, the content slides back, with the button taking 350 ms against
     * the list's 250 ms so it lands last. Running animations are cancelled first so an in-flight
     * fade cannot overwrite the reset values.
     */
    private fun animateContent(show: Boolean) {
        if (show) {
            binding.scrollView.animate().cancel()
            binding.actionButton.animate().cancel()
            binding.scrollView.alpha = 0f
            binding.scrollView.translationY = ContextUtils.dpToPx(this@IdentityActivity, 64).toFloat()
            binding.actionButton.alpha = 0f
            binding.actionButton.translationY = ContextUtils.dpToPx(this@IdentityActivity, 64).toFloat()
            binding.progressBar.makeVisible()

        } else {
            binding.scrollView.animate().cancel()
            binding.actionButton.animate().cancel()
            binding.scrollView.animate().alpha(1f).translationY(0f).setDuration(250L).start()
            binding.actionButton.animate().alpha(1f).translationY(0f).setDuration(350L).start()
            binding.progressBar.setGone()
        }
    }

    /**
     * onBackPressed also checks this overlay and ignores back while it is active.
     */
    private fun showLoader(show: Boolean, message: String?) {
        if (show) {
            binding.loader.progressBar.show(this, message)
        } else {
            binding.loader.progressBar.hide(this)
        }
    }

    /**
     * If the adapter is not an IdentityAdapter, the safe cast yields null and the update is
     * skipped.
     */
    private fun submitItems(items: List<IdentityAdapterItem>) {
        (binding.itemsList.adapter as? IdentityAdapter)?.updateItems(items)
    }

    override fun setAlpha(progress: Float) {
        binding.toolbarShadow.alpha = progress
    }

    /**
     * Reports the toolbar's measured height, or 0 when there is no toolbar.
     */
    override fun getSelectedIndex(): Int = toolbar?.measuredHeight ?: 0

    override fun setChecked(isChecked: Boolean) {
        toolbar?.setVisibilityByState(isChecked)
    }

    override fun setToolbarTitle(title: CharSequence?) {
        toolbar?.setTitle(title)
    }

    override fun initViews() {
        super.initViews()
        setToolbar(this.binding.toolbar)
        toolbar?.setToolbarBackIcon(this)
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
        AppUtils.tintLogo(binding.logoImage)
        // The list is laid out in full and scrolls together with the surrounding content
        binding.itemsList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.itemsList.isNestedScrollingEnabled = false
        // With no item animator, updateItems replaces rows without change animations.
        binding.itemsList.itemAnimator = null
        binding.itemsList.adapter = IdentityAdapter(object : IdentityAdapter.ItemClickListener {
            override fun onItemClick(index: Int, item: IdentityAdapterItem) {
                launch {
                    when (item.editType) {
                        IdentityConfig.UserIdentity.IdentityKind.InputKind -> {
                            analytics.onProgress(index)
                            // The second value of isCompleted is passed, or null when isCompleted
                            // is null. If the view model returns no panel, nothing is shown.
                            viewModel.getInputPanel(this@IdentityActivity, index, item.isCompleted?.second)?.show(
                                supportFragmentManager,
                                BaseActivity2.dialogTag
                            )
                        }

                        IdentityConfig.UserIdentity.IdentityKind.ImageKind -> {
                            viewModel.getImagePanel(this@IdentityActivity, index)?.apply {
                                // The panel's own listener is wrapped rather than replaced.
                                // onFailure is reported with the row index and the chosen value,
                                // and then the original callbacks still run.
                                val prevListener = listener
                                listener = object : ListSheetDialogFragment.ListSheetCallbacks {
                                    override fun onItemSelected(which: Int, value: String) {
                                        analytics.onFailure(index, value)
                                        prevListener?.onItemSelected(which, value)
                                    }

                                    override fun onDismiss() {
                                        prevListener?.onDismiss()
                                    }
                                }
                                show(supportFragmentManager, BaseActivity2.dialogTag)
                            }
                        }

                        else -> {}
                    }
                }
            }
        })

        binding.actionButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(section: Int) {
                when (section) {
                    // Section 0 finishes at once with Level20. Section 1 only starts completion,
                    // and the complete observer finishes the activity later. Any other section
                    // value is ignored.
                    0 -> {
                        analytics.onCancel()
                        setResult(IdentityMode.Level20.code)
                        finish()
                    }

                    1 -> {
                        analytics.onFinish()
                        launch {
                            viewModel.complete(this@IdentityActivity)
                        }
                    }
                }
            }
        })

        viewModel.loading.observe(this) { animateContent(it) }
        viewModel.resultStatus.observe(this) { showLoader(it.first, it.second) }
        // The progress value turns section 0 of the action button on or off.
        viewModel.progress.observe(this) { binding.actionButton.setSectionActive(0, it) }
        viewModel.items.observe(this, this::submitItems)
        viewModel.finishEvent.observe(this) { imageLauncher?.launch("image/*") }
        viewModel.photoUri.observe(this) { photoLauncher?.launch(it) }
        viewModel.error.observe(this) { showSnack(it) }
        // A true result returns Level10 and a false one returns Level40, and the activity finishes
        // in both cases.
        viewModel.complete.observe(this) { result ->
            if (result) {
                setResult(IdentityMode.Level10.code)
            } else {
                setResult(IdentityMode.Level40.code)
            }
            finish()
        }
        viewModel.uploadResult.observe(this) { analytics.onSelect(it.first, it.second) }
        viewModel.uploadError.observe(this) { analytics.onError(it.first, it.second) }
    }

    private fun onNavigationClick(view: View) = onBackPressed()
    /**
     * The uri is null when the user backs out of the picker, and it is forwarded to the view model
     * unchanged.
     */
    private fun onImagePicked(uri: Uri?) {
        launch {
            viewModel.uploadSelectedPhoto(this@IdentityActivity, uri)
        }
    }

    /**
     * TakePicture yields true only when a photo was saved to the launched uri, so a cancelled
     * capture triggers nothing.
     */
    private fun onPhotoTaken(result: Boolean) {
        if (result) {
            launch {
                viewModel.onPermissionUploadResult(this@IdentityActivity)
            }
        }
    }

    /**
     * onStart is reported on every back press, even a blocked one. super is not called, so back
     * only finishes the activity here, with Level30, and only when the loader is idle.
     */
    override fun onBackPressed() {
        analytics.onStart()
        if (!binding.loader.progressBar.isLoaderActive()) {
            setResult(IdentityMode.Level30.code)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdentityBinding.inflate(layoutInflater)
        // On failure, onCreate returns before the launchers are registered and initViews runs, so
        // the later ?. calls on the launchers do nothing.
        if (!setContentViewSafely(binding.root)) return
        setReady(false)
        // Both launchers are registered during onCreate, as the Activity Result API requires
        // registration before the activity is started.
        imageLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ::onImagePicked)
        photoLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), ::onPhotoTaken)
        // An unauthorized user leaves without the view model being initialized. onDestroy still
        // runs and clears the cache files.
        if (!authPresenter.isAuthorized()) {
            finish()
            return
        }
        viewModel.init(this, intent)
        launch {
            analytics.awaitResult()
        }
        analytics.onIntent(intent)
        // initViews runs after viewModel.init, so the observers attach to a view model that is
        // already initialized.
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model removes the files it cached, and then the result launchers are released.
        viewModel.clearCacheFiles(this)
        imageLauncher?.unregister()
        photoLauncher?.unregister()
    }
}
