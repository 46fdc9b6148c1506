package app.calnebex.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.calnebex.android.ui.activities.HomeActivity
import app.customweb.CustomWebFragment
import app.customweb.PostListFragment
import fragments.PageDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens as the app joins them, from the splash on, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppJourneyTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = TestCms.home()
    }

    private fun screen() = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!

    private fun views(view: View = screen().requireView()): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun composeNodes() = views().filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    /** Taps what shows [label]: a Compose node or a view (or the clickable view around it). */
    private fun tap(label: String) {
        TestCms.await {
            composeNodes().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString()?.contains(label) == true } ||
                views().any { it is TextView && it.isShown && it.text.toString() == label }
        }
        val node = composeNodes().firstOrNull {
            SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.joinToString()?.contains(label) == true
        }
        if (node != null) node.config[SemanticsActions.OnClick].action!!()
        else generateSequence(views().first { it is TextView && it.isShown && it.text.toString() == label }) { it.parent as? View }
            .first { it.isClickable }.performClick()
        shadowOf(home.mainLooper).idle()
    }

    @Test
    fun aPageFromThePagesListOpensItsWebLink() {
        tap("Welcome")
        assertEquals("101", (screen() as PageDetailFragment).requireArguments().getString("pageId"))
        tap("Open the web page")
        assertEquals("http://127.0.0.1/", (screen() as CustomWebFragment).requireArguments().getString("url"))
    }

    @Test
    fun aPostFromACategoryListShowsItsDetail() {
        home.findViewById<View>(R.id.bottomCategories).performClick()
        tap("Technology")
        assertEquals(listOf("2"), (screen() as PostListFragment).requireArguments().getStringArrayList("categoryId"))
        tap("Building apps with Kotlin")
        TestCms.await { screen() is PageDetailFragment && views().any { it is TextView && it.text.toString() == "Ann Example" } }
        assertEquals("201", screen().requireArguments().getString("postId"))
    }
}
