package app.calnebex.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.AuthSession
import app.network.api.SettingsCache
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.CmsStub

/** The CMS stand-in, one per Robolectric sandbox, and the waits that the tests share. */
object TestCms {
    private var server: CmsStub? = null
    private var port = 0

    /** Starts the stand-in (again on the same port after [stop]) and gives the device a network. */
    fun start(transport: Int = NetworkCapabilities.TRANSPORT_WIFI) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Endless animations (the skeletons' shimmer) would keep the main looper busy for ever.
        Settings.Global.putFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        if (server == null) server = CmsStub.start(port).also { port = it.port(); AuthSession.baseUrl = it.baseUrl() }
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Runs the main looper until [done] holds, for at most [seconds]. */
    fun await(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the stand-in and the app, through the splash, and gives the HomeActivity it opens. */
    fun home(): HomeActivity {
        start()
        SettingsCache.instance = null
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }
}
