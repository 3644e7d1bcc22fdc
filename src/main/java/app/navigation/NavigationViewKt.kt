/*
 * Extension that lets a NavigationBarView call NavigationUi's setup on itself with a
 * NavController.
 */
package app.navigation

import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView

fun NavigationBarView.setupWithNavController(navController: NavController) {
  NavigationUi.setupWithNavController(this, navController)
}
