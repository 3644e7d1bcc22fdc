package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that lists items under a title. It starts in the loading state: the list is
 * hidden and a progress indicator shows until a subclass fills the list; an empty-state text
 * stands in for an empty list.
 */
abstract class SlidePanelFragment : BottomSheetDialogFragment() {

    protected lateinit var title: TextView
        private set

    protected lateinit var recyclerView: RecyclerView
        private set

    protected lateinit var progress: ProgressBar
        private set

    protected lateinit var emptyItems: TextView
        private set

    /**
     * The behaviour of the sheet, known once the dialog is started; subclasses hide the sheet
     * through it.
     */
    protected var bottomSheetBehavior: BottomSheetBehavior<*>? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = context.dpToPx(16)

        title = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
            setPadding(padding, padding, padding, 0)
        }
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            visibility = View.GONE
        }
        progress = ProgressBar(context)
        emptyItems = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
        }

        val content = FrameLayout(context).apply {
            minimumHeight = context.dpToPx(96)
            addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(emptyItems, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onStart() {
        super.onStart()
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        // onStart runs on every return to the screen; the callback is added once per behaviour.
        if (behavior == null || behavior === bottomSheetBehavior) return
        bottomSheetBehavior = behavior
        behavior.let {
            // The sheet opens fully, and once hidden it closes the dialog.
            it.state = BottomSheetBehavior.STATE_EXPANDED
            it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismissAllowingStateLoss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }
    }
}
