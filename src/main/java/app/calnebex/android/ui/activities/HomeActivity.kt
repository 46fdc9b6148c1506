package app.calnebex.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.calnebex.android.R
import app.customweb.CategoryListFragment
import app.customweb.CustomWebFragment
import app.customweb.PageListComposeFragment
import app.customweb.TagsFragment

/**
 * Hosts the screens as fragments, with a bottom bar that opens the root screens (pages,
 * categories, tags) with `fromBottom = true`.
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.bottomPages).setOnClickListener { openRoot(PageListComposeFragment()) }
        findViewById<View>(R.id.bottomCategories).setOnClickListener { openRoot(CategoryListFragment()) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onHomeBackPressed()
        })
        if (savedInstanceState == null) openRoot(PageListComposeFragment())
        findViewById<View>(R.id.bottomTags).setOnClickListener { openRoot(TagsFragment()) }
    }

    /** Shows [fragment] as the root screen, dropping the screens pushed on the previous one. */
    private fun openRoot(fragment: Fragment) {
        fragment.arguments = Bundle().apply { putBoolean("fromBottom", true) }
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.homeContainer, fragment).commit()
    }

    /** Pushes [fragment] over the current screen; back returns to it. */
    fun pushFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.homeContainer, fragment).addToBackStack(null).commit()
    }

    fun removeFragment(fragment: Fragment) {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    fun onHomeBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    /** A location request of the web page on screen gets its answer here. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (supportFragmentManager.findFragmentById(R.id.homeContainer) as? CustomWebFragment)?.handleGeoPermissionResult(permissions, grantResults)
    }

    /** There is no side menu: title bars show no menu button. */
    fun isMenuEnabled(): Boolean = false

    fun showBottomBar() {
        findViewById<View>(R.id.bottomBar).visibility = View.VISIBLE
    }

    fun hideBottomBar() {
        findViewById<View>(R.id.bottomBar).visibility = View.GONE
    }

    /** Ads are a stand-in: only their container shows or hides. */
    fun showAds() {
        findViewById<View>(R.id.adContainer).visibility = View.VISIBLE
    }

    fun hideAds() {
        findViewById<View>(R.id.adContainer).visibility = View.GONE
    }
}
