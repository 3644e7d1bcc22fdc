package app.dialog

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import app.services.AppServices
import cache.PictureCache
import com.priravik.priravik.feature.core.BaseActivity
import debug.DebugManager

/**
 * Base of the app's alert-style dialogs. It gives them the shared picture cache and the host's
 * debug settings, and a show that is safe after the host saved its state.
 */
abstract class TitledDialogFragment : AppCompatDialogFragment() {

    /**
     * The application's picture cache; read only while attached.
     */
    protected val pictureCache: PictureCache
        get() = AppServices.from(requireContext()).storage

    /**
     * The debug settings of the host activity, or null when the host is not one of the app's
     * activities.
     */
    fun getDebugManager(): DebugManager? =
        (activity as? BaseActivity)?.debugManager

    /**
     * Shows the dialog under tag. Once the host has saved its state, a plain show would throw,
     * so the transaction is committed allowing state loss instead.
     */
    open fun showDialog(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) return
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            show(manager, tag)
        }
    }
}
