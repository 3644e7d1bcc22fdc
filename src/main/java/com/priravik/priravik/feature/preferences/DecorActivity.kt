/*
 * Runs the screen where the user picks the app theme and the launcher icon. Tapping the theme
 * panel opens a list sheet built from Theme.all, and a pick goes through ThemePickListener to
 * selectTheme and then applyTheme. applyTheme stores the theme, refreshes the subtitle and sets
 * restartActivity. The icon row shows appIconManager's icons, and a tap applies the icon, reports
 * it and records it in selectedIcon. Leaving by back or the toolbar home button returns RESULT_OK
 * with the restart flag under "restart_activity".
 */
package com.priravik.priravik.feature.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AppIconChanger
import app.common.setActionBarBackIcon
import app.dialog.ListSheetDialogFragment
import app.prefs.AppPreferences
import app.settings.Theme
import app.ui.binding.ActivityDecorBinding
import app.ui2.ThemeHandler
import com.priravik.base.R
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.tools.ui.PaddingItemDecoration

class DecorActivity : DecorBaseActivity() {

    /**
     * initViews reads this, so it must be assigned before onCreate reaches initViews, because
     * reading an unassigned lateinit property throws.
     */
    lateinit var appIconManager: AppIconManager

    lateinit var appIconAnalytics: AppIconChanger

    lateinit var prefs: AppPreferences

    lateinit var binding: ActivityDecorBinding

    /**
     * Starts false, so leaving without a real theme change reports false to the caller.
     */
    private var restartActivity = false

    /**
     * initViews replaces this with the active icon, and each tap in the icon row replaces it
     * again.
     */
    var selectedIcon: LauncherIcon = LauncherIcon.MainIcon

    /**
     * Themes are compared by code, so picking the active theme again changes nothing: the splash
     * is not cleared and the restart flag is not set.
     */
    private fun selectTheme(index: Int) {
        val selected = Theme.all[index]
        val prev = ThemeHandler.getInstance().getThemeV2()
        if (selected.code == prev.code) {
            return
        }
        prefs.customSplash = ""
        applyTheme(selected)
    }

    private fun applyTheme(theme: Theme) {
        // Closes the sheet before the theme is stored, so the list is gone by the time the
        // subtitle changes.
        dismissDialog()
        ThemeHandler.getInstance().setThemeV2(theme)
        binding.themeSubtitle.text = theme.getDisplayName(this)
        // This flag is returned to the caller through onBackPressed, which the toolbar home
        // button also uses.
        restartActivity = true
    }

    override fun initViews() {
        super.initViews()
        // A failed cast gives null, and every ?. call on the action bar below is then skipped.
        val toolbar = findViewById<View>(R.id.tool_bar) as? Toolbar
        setToolbar(toolbar)
        setSupportActionBar(toolbar)
        supportActionBar.let {
            it?.setHomeButtonEnabled(true)
            it?.setDisplayHomeAsUpEnabled(true)
            it?.also { bar -> bar.setActionBarBackIcon(this) }
            it?.setHomeActionContentDescription(R.string.back)
            it?.setTitle(R.string.Decor)
        }
        binding.themeSubtitle.text = ThemeHandler.getInstance().getThemeV2().getDisplayName(this)

        val iconsView = binding.icons
        iconsView.layoutManager = object : LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            // Every scrollToPosition call lands here; on a screen 1080 px wide, the item starts
            // 540 px from the left edge.
            override fun scrollToPosition(position: Int) {
                // offset the item by half of the screen width
                super.scrollToPositionWithOffset(position, iconsView.resources.displayMetrics.widthPixels / 2)
            }
        }
        // Converts 8 dp to pixels; at a display density of 2.0 this gives 16 px.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, iconsView.resources.displayMetrics).toInt()
        iconsView.addItemDecoration(PaddingItemDecoration(1, padding, padding))

        val icons = appIconManager.getAvailableIcons()
        // The adapter gets this value as the item to mark at first.
        val active = appIconManager.getCurrentIcon(this)
        selectedIcon = active

        iconsView.adapter = IconAdapter(icons, active, object : IconAdapter.IconSelectionListener {
            override fun onIconSelected(icon: LauncherIcon) {
                appIconManager.applyIcon(this@DecorActivity, icon)
                appIconAnalytics.changeAppIcon(icon)
                selectedIcon = icon
            }
        })

        // indexOf gives -1 when the active icon is not in the available list, and the row then
        // scrolls to the first item.
        val index = icons.indexOf(selectedIcon)
        iconsView.scrollToPosition(if (index >= 0) index else 0)
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        binding.themePanel.setOnClickListener(ThemeClickListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDecorBinding.inflate(layoutInflater)
        // When this fails, initViews and the other setup steps never run.
        if (!setContentViewSafely(binding.root)) return

        initViews()
        setViewsListeners()
        updateViews()
    }

    /**
     * Calls finish without calling super, so the result set just before it is what the caller
     * receives.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("restart_activity", restartActivity)
        })
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routes the home button through onBackPressed, so it returns the same result as the
            // back key.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private inner class ThemeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Labels come from Theme.all in the same order, and missing names become empty
            // strings, so each label position matches a Theme.all index.
            ListSheetDialogFragment.newInstance(
                getString(R.string.Theme),
                Theme.all.map { getString(it.name) ?: "" },
                selectedIndex = findSelectedIndex(),
                listener = ThemePickListener(this@DecorActivity)
            ).show(supportFragmentManager, BaseActivity2.dialogTag)
        }
    }

    private class ThemePickListener(private val activity: DecorActivity) : ListSheetDialogFragment.ListSheetCallbacks {

        /**
         * selectedIndex indexes Theme.all, the same list the sheet was built from in
         * ThemeClickListener.
         */
        override fun onItemSelected(selectedIndex: Int, value: String) {
            activity.selectTheme(selectedIndex)
        }

        /**
         * Only delegates to the interface's own onDismiss.
         */
        override fun onDismiss() {
            super.onDismiss()
        }
    }

    /**
     * Returns 0 when the current theme code matches no entry in Theme.all, so the sheet then
     * marks the first theme.
     */
    private fun findSelectedIndex(): Int {
        // Matching is by code, the same test selectTheme uses to skip unchanged picks.
        val prev = ThemeHandler.getInstance().getThemeV2()
        Theme.all.forEachIndexed { i, theme ->
            if (theme.code == prev.code) {
                return i
            }
        }
        return 0
    }

    companion object {

        fun createIntent(context: Context) = Intent(context, DecorActivity::class.java)
    }

}

/**
 * Closes the dialog this screen shows under BaseActivity2.dialogTag.
 */
private fun BaseActivity2.dismissDialog() {
    (supportFragmentManager.findFragmentByTag(BaseActivity2.dialogTag) as? androidx.fragment.app.DialogFragment)
        ?.dismissAllowingStateLoss()
}
