package app.calnebex.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.AuthSession
import app.network.api.SettingsCache
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.CmsStub
import java.time.Duration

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

    /** [view] and, while they show, the views under it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup && view.isShown) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The Compose nodes shown under [view], top to bottom; [merged] gives the merged tree, as a reader of the screen gets it. */
    fun nodes(view: View, merged: Boolean = false): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return views(view).filter { it.isShown }.filterIsInstance<ViewRootForTest>().flatMap {
            it.measureAndLayoutForTest()
            walk(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode)
        }
    }

    /** What a Compose node shows: its text, then its content description. */
    fun label(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: "") +
        (node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() ?: "")

    /** Taps what shows [label] under [view]: the Compose node or the clickable node around it, else the clickable view around a text. */
    fun tap(view: View, label: String, merged: Boolean = false) {
        val node = nodes(view, merged).firstOrNull { label(it) == label }
        if (node != null) generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        else generateSequence(views(view).first { it is TextView && it.isShown && it.text.toString() == label }) { it.parent as? View }
            .first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Drags [view] down far enough to refresh, one frame a step. */
    fun pull(view: View) {
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * step, action, view.width / 2f, 20f + 40 * step, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..25) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 26)
    }
}
