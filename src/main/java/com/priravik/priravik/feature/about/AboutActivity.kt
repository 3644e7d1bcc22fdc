package com.priravik.priravik.feature.about

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.priravik.base.R
import com.priravik.priravik.feature.other.web.WebViewFragment
import com.priravik.priravik.struct.LinkItem
import app.common.setActionBarBackIcon
import app.ui.binding.AboutBinding
import app.ui2.AppUtils

open class AboutActivity : AboutActivityBase(), WebViewFragment.WebViewCallbacks {
    private lateinit var binding: AboutBinding
    private val viewModel: AboutViewModel by viewModels()

    enum class Page { ABOUT, COPYRIGHT }

    /**
     * Stays null until the first page is shown, which hides both menu items.
     */
    private var currentPage: Page? = null

    /**
     * The binding must already be inflated, because the toolbar is looked up inside it. It is then
     * passed to the base class before the base class's toolbar property becomes the action bar.
     */
    override fun initViews() {
        super.initViews()
        val toolbar = binding.root.findViewById<Toolbar>(R.id.tool_bar)
        setToolbar(toolbar)
        setSupportActionBar(this.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setActionBarBackIcon(this)
        supportActionBar?.setHomeActionContentDescription(R.string.back)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutBinding.inflate(layoutInflater)
        // If the content view cannot be set, no views are initialised and no page is shown.
        if (!setContentViewSafely(binding.root)) return
        initViews()
        showAboutPage()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_about, menu)
        AppUtils.tintMenu(menu, ContextCompat.getColor(this, R.color.IconLight))
        val menuItemC = menu?.findItem(R.id.copyright)
        val menuItemA = menu?.findItem(R.id.about)
        when (currentPage) {
            Page.ABOUT -> {
                menuItemC?.isVisible = true
                menuItemA?.isVisible = false
            }
            Page.COPYRIGHT -> {
                menuItemC?.isVisible = false
                menuItemA?.isVisible = true
            }
            else -> {
                menuItemC?.isVisible = false
                menuItemA?.isVisible = false
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // The page items swap content and then fall through to super, whereas home finishes
            // the activity and returns true.
            R.id.copyright -> showCopyrightPage()
            R.id.about ->showAboutPage()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun closeApp() {
        ActivityCompat.finishAffinity(this)
    }

    /**
     * The result code and data are ignored; returning always leads to the About page.
     */
    override fun closeWebView(resultCode: Int?, data: Intent?) {
        showAboutPage()
    }

    override fun openLink(linkItem: LinkItem) {
    }

    //region Navigation
    private fun showAboutPage() {
        // On failure the activity shows an error toast and finishes, since no page would be
        // displayed.
        try {
            supportActionBar?.show()
            val content = AboutContentFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, content)
                commitAllowingStateLoss()
            }
            currentPage = Page.ABOUT
            invalidateOptionsMenu()
        } catch (e: Throwable) {
            e.printStackTrace()
            Toast.makeText(applicationContext, getString(R.string.ProgramErrorMsg), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun showCopyrightPage() {
        try {
            // The URL's content decides the page. A web fragment is used only if the URL contains
            // "http", web links can be opened and the device has WebView. Otherwise a URL
            // containing "file" loads asset text, and any other URL fails.
            val url = viewModel.getCopyrightUrl()
            var showActionBarLater = false
            val content = when {
                url.contains("http") && AppUtils.canOpenWebLinks(this) && packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) -> {
                    showActionBarLater = true
                    val data = Intent()
                    data.putExtra("web_url", url)
                    WebViewFragment.newInstance(data)
                }
                url.contains("file") -> {
                    // The asset path is everything after the first slash, so
                    // "file/about/licenses.txt" gives "about/licenses.txt".
                    val path = url.substring(url.indexOf('/') + 1, url.length)
                    AssetTextFragment.newInstance(path)
                }
                else -> null
            }

            if(content != null) {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, content)
                    commitAllowingStateLoss()
                }
                currentPage = Page.COPYRIGHT
                invalidateOptionsMenu()
                if(showActionBarLater) {
                    // Showing the action bar is deferred with post until after the current
                    // main-thread work, which follows the just-committed transaction.
                    binding.fragmentContainer.post { supportActionBar?.show() }
                }
            } else {
                // The throw lands in the catch below, which shows a toast but, unlike the About
                // page failure, leaves the current page and activity in place.
                throw UnsupportedOperationException()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Toast.makeText(applicationContext, getString(R.string.ProgramErrorMsg), Toast.LENGTH_SHORT).show()
        }
    }
    //endregion
}
