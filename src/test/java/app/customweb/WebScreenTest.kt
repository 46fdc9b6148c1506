/*
 * Robolectric tests for CustomWebFragment's web page: loading the URL with the WebView settings,
 * back handling online and offline, links to another host, the file chooser, geolocation prompts
 * and pausing when hidden. setUp resets the settings cache, commits token "t" and the bundled
 * settings, and builds HomeActivity. open then places a CustomWebFragment in the home container,
 * idles the looper and returns the fragment's web view wrapper. Page events are simulated by
 * calling the clients recorded on Robolectric's WebView shadow, and the shadow's counters and
 * flags are what the tests assert.
 */
package app.customweb

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.webkit.WebChromeClient
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.calnebex.android.R
import app.calnebex.android.TestCms
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.SettingsCache
import com.appmysite.baselibrary.webview.AMSWebView
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        TestCms.start()
        // Cleared before the preferences are written, so the settings committed next are read
        // instead of a cached copy from an earlier test.
        SettingsCache.instance = null
        val settings = JsonParser.parseReader(javaClass.getResourceAsStream("/settings.json")!!.reader()).asJsonObject["settings"]
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("masterToken", "t").putString("settingsData", settings.toString()).commit()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the web page as the detail screen's URL button does, or as a root screen of the bottom bar. */
    private fun open(url: String, root: Boolean = false): AMSWebView {
        val fragment = CustomWebFragment()
        fragment.arguments = bundleOf("url" to url, "fromBottom" to root)
        // As root, the fragment replaces the container content directly, like a bottom-bar screen,
        // while pushFragment stacks it above the current screen. The back test relies on this
        // difference.
        if (root) home.supportFragmentManager.beginTransaction().replace(R.id.homeContainer, fragment).commit()
        else home.pushFragment(fragment)
        // idle runs the pending transaction, so the fragment's binding exists before it is read.
        idle()
        return fragment.binding.customWebview
    }

    /**
     * Null when the container holds no CustomWebFragment, which is how the tests see that the
     * screen was left.
     */
    private fun onScreen() = home.supportFragmentManager.findFragmentById(R.id.homeContainer) as? CustomWebFragment

    @Test
    fun opensTheUrlWithTheWebViewSettings() {
        val web = open("127.0.0.1:9/news")
        val browser = web.browser!!

        assertEquals("http://127.0.0.1:9/news", shadowOf(browser).lastLoadedUrl)
        assertTrue(browser.settings.builtInZoomControls)
        assertTrue(browser.settings.userAgentString.endsWith("APICodeVersion/1.1.12"))
        assertEquals("Our website", web.titleBar.heading.text)
        // The mask keeps only the horizontal bits, since the heading's gravity can also carry
        // vertical ones.
        assertEquals(Gravity.CENTER_HORIZONTAL, web.titleBar.heading.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertEquals("Back", web.titleBar.leftButton.text)

        // onPageStarted must show the loader, and onPageFinished must run a script that names
        // these selectors.
        shadowOf(browser).webViewClient.onPageStarted(browser, "http://127.0.0.1:9/news", null)
        assertTrue(web.loader.isShown)
        shadowOf(browser).webViewClient.onPageFinished(browser, "http://127.0.0.1:9/news")
        assertTrue(shadowOf(browser).lastEvaluatedJavascript.contains("header,footer,.cookie-banner,#newsletter"))
    }

    @Test
    fun withoutStoredSettingsTheUrlStillOpens() {
        // With no stored settings and no cached instance, the URL must still load and gain its
        // scheme in the same way.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().remove("settingsData").commit()
        SettingsCache.instance = null
        assertEquals("http://127.0.0.1:9/news", shadowOf(open("127.0.0.1:9/news").browser!!).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInThePageWhileOnlineElseLeavesTheScreen() {
        val browser = open("http://127.0.0.1:9/a").browser!!
        // With page history and the network up, back goes back inside the page once and keeps the
        // screen.
        shadowOf(browser).setCanGoBack(true)
        home.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(1, shadowOf(browser).goBackInvocations)
        assertNotNull(onScreen())

        // With only ethernet, back no longer calls goBack. Instead it pops the pushed screen
        // without finishing the activity.
        TestCms.start(NetworkCapabilities.TRANSPORT_ETHERNET)
        home.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(1, shadowOf(browser).goBackInvocations)
        assertNull(onScreen())
        assertFalse(home.isFinishing)

        // A root screen has nothing under it to pop, so back finishes the activity.
        open("http://127.0.0.1:9/b", root = true)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun linkToAnotherSiteOpensANewWebScreen() {
        val browser = open("http://127.0.0.1:9/a").browser!!
        val first = onScreen()
        // The link is on the same host as the page, so the client returns false, the web view
        // loads it, and no new screen appears. The suppression covers the deprecated String
        // overload.
        @Suppress("DEPRECATION")
        assertFalse(shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, "http://127.0.0.1:9/b"))
        idle()
        assertSame(first, onScreen())

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, "http://localhost:9/c"))
        idle()
        assertEquals("http://localhost:9/c", onScreen()!!.requireArguments().getString("url"))
        assertEquals("http://localhost:9/c", shadowOf(onScreen()!!.binding.customWebview.browser).lastLoadedUrl)
    }

    @Test
    fun fileChooserGetsThePickedFilesOrAnEmptyArray() {
        val browser = open("http://127.0.0.1:9/form").browser!!
        // Stub parameters that ask for several images; createIntent supplies the intent that the
        // started chooser wraps.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // Each call starts a chooser, captures what the page's callback receives, and feeds the
        // given result back through the activity.
        fun choose(resultCode: Int, data: Intent?): Array<Uri>? {
            var picked: Array<Uri>? = null
            assertTrue(shadowOf(browser).webChromeClient.onShowFileChooser(browser, { picked = it }, params))
            val started = shadowOf(home).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
            shadowOf(home).receiveResult(started.intent, resultCode, data)
            idle()
            return picked
        }
        val a = Uri.parse("content://files/a")
        val b = Uri.parse("content://files/b")

        // A single data URI comes back as a one-element array, and clip data with two items comes
        // back as both, in order.
        assertArrayEquals(arrayOf(a), choose(Activity.RESULT_OK, Intent().setData(a)))
        val clip = ClipData.newRawUri("", a).apply { addItem(ClipData.Item(b)) }
        assertArrayEquals(arrayOf(a, b), choose(Activity.RESULT_OK, Intent().apply { clipData = clip }))
        // With RESULT_OK and no data, the picked file is the camera photo path that the web view
        // prepared.
        val photo = choose(Activity.RESULT_OK, null)!!
        assertEquals(browser.cameraPhotoPath, photo.single().toString())
        // Cancelling gives an empty array rather than null, and the pending callback is cleared
        // afterwards.
        assertEquals(0, choose(Activity.RESULT_CANCELED, null)!!.size)
        assertNull(browser.filePathCallback)
    }

    @Test
    fun locationRequestIsAnsweredByThePermissionResult() {
        val browser = open("http://127.0.0.1:9/map").browser!!
        // The same prompt is answered once granted and once denied, and the callback's allow flag
        // must follow the result.
        for (result in listOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)) {
            var allowed: Boolean? = null
            shadowOf(browser).webChromeClient.onGeolocationPermissionsShowPrompt("http://127.0.0.1:9") { _, allow, _ -> allowed = allow }
            val request = shadowOf(home).lastRequestedPermission
            // Both entries of the grant array carry the same result.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result, result))
            assertEquals(result == PackageManager.PERMISSION_GRANTED, allowed)
        }
    }

    /**
     * Hiding the fragment must pause the web view, and showing it must resume it; commitNow
     * applies each change at once. After scroll listening is turned off, pausing and stopping the
     * activity must still complete.
     */
    @Test
    fun hiddenPausesShownResumesAndStopWorksWithScrollListeningOff() {
        val web = open("http://127.0.0.1:9/a")
        val fragment = onScreen()!!
        assertNotNull(web.scrollChangedListener)

        home.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        assertTrue(shadowOf(web.browser).wasOnPauseCalled())
        assertFalse(shadowOf(web.browser).wasOnResumeCalled())
        home.supportFragmentManager.beginTransaction().show(fragment).commitNow()
        assertTrue(shadowOf(web.browser).wasOnResumeCalled())

        web.disableScrollListening()
        controller.pause().stop()
    }
}
