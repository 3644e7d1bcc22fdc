/*
 * Shows destinations by keeping one fragment per destination id. Each navigate detaches the
 * current primary fragment and then attaches the target, or adds it if it does not exist yet. All
 * of this happens in a single reordering-allowed commit, so a fragment left behind is kept rather
 * than destroyed.
 */
package com.priravik.tools.ui.navigation

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

@Suppress("DEPRECATION")
@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {

        try {
            // The destination id as text is the fragment tag, so a later navigate to the same id
            // finds the same fragment.
            val tag = "${destination.id}"
            val transaction = manager.beginTransaction()
            var initialNavigate = true
            var cur = manager.primaryNavigationFragment
            if (cur != null) {
                transaction.detach(cur)
                initialNavigate = false
            }
            var fragment = manager.findFragmentByTag(tag)
            if (fragment == null) {
                val className = destination.className
                // Only a newly created fragment receives args; a reattached fragment keeps the
                // arguments it was first given.
                fragment = manager.fragmentFactory.instantiate(context.classLoader, className)
                fragment.setArguments(args)
                transaction.add(containerId, fragment, tag)
            } else {
                transaction.attach(fragment)
            }

            transaction.setPrimaryNavigationFragment(fragment)
            transaction.setReorderingAllowed(true)
            transaction.commit()

            // A non-null result is returned only when there was no primary fragment; returning
            // null tells the navigation controller that no destination was added.
            return if (initialNavigate) destination else null
        } catch (t: Throwable) {
            Log.e("KeepStateNavigator", "Navigation to ${destination.id} failed", t)
            return null
        }
    }

}
