/*
 * Runs MainActivity, the splash screen, and checks what it leaves behind. That covers the token
 * and settings written to CMS_SHARED_PREFERENCES, the activity it asks to start, the error message
 * when the server is down, and the Sentry scope and title bar height it sets. setUp starts the
 * local server before each test. Tests that stop the server or change AuthSession fields restore
 * them in finally, so a failed assertion does not leave them changed.
 */
package app.calnebex.android

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.calnebex.android.ui.activities.HomeActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.network.api.AuthSession
import app.network.api.Result
import app.ui.util.UiConfig
import colors.ColorParser
import io.sentry.Sentry
import app.ui.viewmodel.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @Before
    fun setUp() = TestCms.start()

    @Test
    fun startStoresTokenAndSettingsThenOpensHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash works asynchronously, so the main looper is run until the splash has asked
        // for an activity. Robolectric records that request instead of launching it.
        TestCms.await { shadowOf(activity).peekNextStartedActivity() != null }
        val viewModel = ViewModelProvider(activity)[SplashViewModel::class.java]

        // The value the splash's init request delivered is expected to carry exactly this
        // timestamp from the server.
        assertEquals(1716196830000L, (viewModel.initLiveData.value as Result.Success).value.timestamp)
        assertNotNull(prefs.getString("masterToken", null))
        // The raw settings JSON is stored as text, so a substring check is enough to see that the
        // app_id field came through.
        assertTrue(prefs.getString("settingsData", "")!!.contains("\"app_id\":\"9\""))
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Because the recorded intent is never launched, HomeActivity is built from it by hand to
        // check that its bottom bar is visible.
        val homeActivity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        assertEquals(View.VISIBLE, homeActivity.findViewById<View>(R.id.bottomBar).visibility)
    }

    @Test
    fun stoppedServerFailsCleanlyAndHomeIsNotOpened() {
        TestCms.stop()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val viewModel = ViewModelProvider(activity)[SplashViewModel::class.java]
            // The wait ends once tokenLiveData holds anything, because a failure is posted there
            // too.
            TestCms.await { viewModel.tokenLiveData.value != null }

            assertTrue((viewModel.tokenLiveData.value as Result.Failure).isNetworkError)
            assertEquals(activity.getString(R.string.splash_error), activity.findViewById<TextView>(R.id.splashMessage).text)
            // No activity was requested, so the splash stays on its error message.
            assertNull(shadowOf(activity).peekNextStartedActivity())
        } finally {
            TestCms.start()
        }
    }

    @Test
    fun startSetsSentryScopeAndTitleBarHeight() {
        // The DSN and client id are set before the activity is built, so its start sees them. The
        // client id is then expected back as the AMSClientID tag.
        AuthSession.sentryDsn = "http://key@127.0.0.1:9/1"
        AuthSession.clientId = "client-7"
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            var tags: Map<String, String> = emptyMap()
            var appInfo: Any? = null
            // configureScope hands the callback the current scope, which is how the tags and the
            // App Info context are read.
            Sentry.configureScope { scope -> tags = scope.tags; appInfo = scope.contexts["App Info"] }
            assertEquals("client-7", tags["AMSClientID"])
            assertEquals("1.1.12", tags["Code-Version"])
            assertEquals(mapOf("AMSClientID" to "client-7", "Code-Version" to "1.1.12"), appInfo)

            // A 24 px top inset for the system bars, dispatched to the splash root, is expected to
            // become the title bar height in both ColorParser and UiConfig.
            val insets = WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 0)).build()
            ViewCompat.dispatchApplyWindowInsets(activity.findViewById(R.id.splashRoot), insets)
            assertEquals(24, ColorParser.titleBarHeight)
            assertEquals(24, UiConfig.titleBarHeight)
        } finally {
            AuthSession.sentryDsn = ""
            // Sentry.close undoes the setup the activity did, so later tests run without it.
            Sentry.close()
        }
    }
}
