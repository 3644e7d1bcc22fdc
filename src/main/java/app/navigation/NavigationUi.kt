package app.navigation

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.ui.R
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

object NavigationUi {

  @JvmStatic
  fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
    val builder =
      NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
    // Throws if nothing is on the back stack yet or the current destination has no parent graph.
    val destination = navController.currentDestination!!
    val graph = destination.parent!!
    // Activity destinations take view animations from anim; fragment destinations take animators
    // from animator.
    if (graph.findNode(item.itemId) is ActivityNavigator.Destination) {
      builder.setEnterAnim(R.anim.nav_default_enter_anim)
        .setExitAnim(R.anim.nav_default_exit_anim)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
    } else {
      builder.setEnterAnim(R.animator.nav_default_enter_anim)
        .setExitAnim(R.animator.nav_default_exit_anim)
        .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
        .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
    }
    // Pop up to the start destination of the graph, saving its state, unless
    // the item belongs to the secondary menu category.
    if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
      // Pops back to the graph's start destination, not inclusive, saving state, so each tab keeps
      // its own back stack.
      builder.setPopUpTo(navController.graph.findStartDestination().id, false, true)
    }
    val options = builder.build()
    // Reports success only if the destination reached has the item's id in its hierarchy; an
    // unknown id throws IllegalArgumentException and returns false.
    return try {
      navController.navigate(item.itemId, null, options)
      val current = navController.currentDestination
      current != null && current.hasDestination(item.itemId)
    } catch (e: IllegalArgumentException) {
      false
    }
  }

  /**
   * Set up a [NavigationBarView] for use with a [NavController]. This will call
   * [onNavDestinationSelected] when an item of the View is selected and will check the menu
   * items whose ids are found in the hierarchy of the destination navigated to.
   *
   * @param navigationBarView The NavigationBarView that should be kept in sync with changes to the
   * NavController.
   * @param navController The NavController that will respond to actions from the
   * NavigationBarView.
   */
  @JvmStatic
  fun setupWithNavController(
    navigationBarView: NavigationBarView,
    navController: NavController
  ) {
    navigationBarView.setOnItemSelectedListener {
      onNavDestinationSelected(it, navController)
    }
    // The controller may outlive the view, so it is held weakly to avoid leaking it through the
    // listener.
    val weakReference = WeakReference(navigationBarView)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
      override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
      ) {
        val view = weakReference.get()
        if (view == null) {
          // Once the view is collected, the listener removes itself on the next destination
          // change.
          navController.removeOnDestinationChangedListener(this)
          return
        }
        val menu: Menu = view.menu
        var index = 0
        val size = menu.size()
        while (index < size) {
          val item = menu.getItem(index)
          // Checks every item whose id is this destination or one of its parent graphs, so nested
          // destinations still highlight their tab.
          if (destination.hasDestination(item.itemId)) {
            item.isChecked = true
          }
          index++
        }
      }
    })
  }

  /** Whether this destination or one of its parents has the given id. */
  @JvmStatic
  fun NavDestination.hasDestination(destId: Int): Boolean {
    for (destination in this.hierarchy) {
      if (destination.id == destId) {
        return true
      }
    }
    return false
  }

}
