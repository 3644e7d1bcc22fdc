/*
 * Builds a bottom sheet panel's views in code and manages its sheet. onAttach injects fields once,
 * and only into CancelReasonsPanel. onCreateView stacks the grab strip, the header slot, the title
 * and a content frame, with the list hidden behind a centred spinner. onStart takes the
 * BottomSheetDialog's behaviour, expands it and closes the panel once it is hidden. Subclasses may
 * touch the lateinit views only after onCreateView has run.
 */
package action

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanelInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * A bottom panel with a grab strip (R.id.ivStrip), a title, a header slot ([pnlContainer]) and a
 * list with a progress indicator in its place while it loads. Subclasses fill the list and hide the
 * panel through [behavior]; once hidden it closes.
 */
abstract class ActionPanel : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {

    // The Hilt fragment base of its panel: view models from the app's factory, fields from the component.
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Keeps injection to one time per instance, since onAttach runs again when the fragment is
     * reattached.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Hilt's fragment factory wraps the default factory, so view models get the app's bindings.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a CancelReasonsPanel gets its fields injected; for any other subclass this does
        // nothing. The cast expects the generated component to implement
        // CancelReasonsPanelInjector.
        if (!injected && this is CancelReasonsPanel) {
            injected = true
            (generatedComponent() as CancelReasonsPanelInjector).injectCancelReasonsPanel(this)
        }
    }

    /**
     * These views are set only in onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var panelRoot: LinearLayout
    protected lateinit var titleView: TextView
    protected lateinit var progress: ProgressBar
    protected lateinit var pnlContainer: FrameLayout
    protected lateinit var recyclerView: RecyclerView

    /**
     * Set in onStart and kept so that a later onStart can tell it has already wired this same
     * behaviour.
     */
    private var sheetBehavior: BottomSheetBehavior<*>? = null

    /** The sheet's behaviour once the panel is started, else null. */
    fun behavior(): BottomSheetBehavior<*>? = sheetBehavior

    /** Called when the panel's data should be shown again from the start. */
    open fun onReset() {}

    /** A load for the panel failed. */
    open fun onFailure(e: Exception?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16dp of padding; the title uses all of it at the sides and half of it (8dp) at the top.
        val padding = context.dpToPx(16)

        val strip = ImageView(context).apply {
            id = R.id.ivStrip
            setImageDrawable(GradientDrawable().apply {
                cornerRadius = context.dpToPx(2).toFloat()
                // A translucent black, in ARGB form, for the grab strip.
                setColor(0x33000000)
                // The strip's intrinsic size, a 32dp by 4dp bar with 2dp rounded corners.
                setSize(context.dpToPx(32), context.dpToPx(4))
            })
        }
        titleView = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
            setPadding(padding, padding / 2, padding, 0)
        }
        pnlContainer = FrameLayout(context)
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // The list starts GONE with the spinner showing; subclasses switch them once their
            // data arrives.
            visibility = View.GONE
        }
        progress = ProgressBar(context)
        val content = FrameLayout(context).apply {
            // At least 96dp tall, so the spinner has room while the list is still hidden.
            minimumHeight = context.dpToPx(96)
            addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        panelRoot = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, padding / 2, 0, 0)
            // Child order is strip, header slot, title, content, so pnlContainer sits above the
            // title.
            addView(strip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
            addView(pnlContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return panelRoot
    }

    override fun onStart() {
        super.onStart()
        // Null when the dialog is not a BottomSheetDialog; then nothing is wired.
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        // onStart runs on every restart, so the same behaviour is not expanded again and gets only
        // one callback.
        if (behavior == null || behavior === sheetBehavior) return
        sheetBehavior = behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Allows state loss because the sheet can be hidden after the fragment's state has
                // been saved.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) dismissAllowingStateLoss()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }
}
