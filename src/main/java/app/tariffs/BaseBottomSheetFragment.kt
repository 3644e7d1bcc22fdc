package app.tariffs

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the tariff sheets: a bottom sheet that knows whether it may still change its state.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Whether the sheet may still be expanded: it is attached, its dialog is showing and the
     * host has not saved its state. Delayed expansions check it when they run.
     */
    protected fun canExpand(): Boolean = isAdded && !isStateSaved && dialog?.isShowing == true
}
