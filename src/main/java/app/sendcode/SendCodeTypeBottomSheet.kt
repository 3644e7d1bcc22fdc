/*
 * Bottom-sheet panel listing send-code types to pick from. create stores a list supplier and a
 * selection callback. onViewCreated then fills the inherited recycler view with a
 * SendCodeTypeAdapter and swaps the progress indicator for the list. Picking an item hides the
 * sheet, then passes the item on.
 */
package app.sendcode

import android.os.Bundle
import android.view.View
import app.dialog.SlidePanelFragment
import app.ui2.ContextUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.struct.SendCodeType

class SendCodeTypeBottomSheet : SlidePanelFragment() {

    /**
     * Both are lateinit and set only by create; a sheet recreated without them is dismissed on view creation.
     */
    private lateinit var initList: () -> List<SendCodeType>
    private lateinit var onItemSelected: (SendCodeType) -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This check runs before any view setup, so nothing is bound when the callbacks are
        // absent.
        if (!::initList.isInitialized || !::onItemSelected.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        title.setText(R.string.SelectSendCodeType)

        // 16dp in pixels goes on the top and bottom; clipToPadding false lets rows scroll through
        // that padding instead of being cut at it.
        val px16 = ContextUtils.dpToPx(requireContext(), 16)
        recyclerView.setPadding(0, px16, 0, px16)
        recyclerView.clipToPadding = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        // initList is invoked once per view creation, so the list holds the values it returns at
        // that moment.
        recyclerView.adapter = SendCodeTypeAdapter(initList.invoke()) {
            // The sheet is hidden first, and then the callback runs with the chosen type.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            onItemSelected.invoke(it)
        }

        recyclerView.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    companion object {
        /**
         * Use this instead of the constructor; a plain instance has neither callback and dismisses
         * itself.
         */
        fun create(initList: () -> List<SendCodeType>, onItemSelected: (SendCodeType) -> Unit) =
            SendCodeTypeBottomSheet().apply {
                this.initList = initList
                this.onItemSelected = onItemSelected
            }
    }

}
