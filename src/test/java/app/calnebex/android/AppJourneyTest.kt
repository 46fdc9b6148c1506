/*
 * Drives the app as a user would. Each test starts from a fresh HomeActivity that TestCms reaches
 * through the splash against its local CMS server. After each tap, the test checks which fragment
 * is now in R.id.homeContainer and what arguments it was given. screen() reads the container again
 * on every call, so a tap that replaces the fragment shows up on the next check.
 */
package app.calnebex.android

import android.view.View
import android.widget.TextView
import app.calnebex.android.ui.activities.HomeActivity
import app.customweb.CustomWebFragment
import app.customweb.PostListFragment
import fragments.PageDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The screens as the app joins them, from the splash on, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppJourneyTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = TestCms.home()
    }

    private fun screen() = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!

    private fun views() = TestCms.views(screen().requireView())

    /** Waits for [label] on the screen, then taps it. */
    private fun tap(label: String) {
        // The label may come from a Compose node or from a shown TextView, so both are searched.
        // Waiting first lets data that arrives asynchronously be drawn before TestCms.tap runs,
        // which throws when nothing matches.
        TestCms.await { TestCms.nodes(screen().requireView()).any { TestCms.label(it) == label } || views().any { it is TextView && it.isShown && it.text.toString() == label } }
        TestCms.tap(screen().requireView(), label)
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
        // The post list gets the tapped category's id as a one-element list.
        assertEquals(listOf("2"), (screen() as PostListFragment).requireArguments().getStringArrayList("categoryId"))
        tap("Building apps with Kotlin")
        TestCms.await { screen() is PageDetailFragment && views().any { it is TextView && it.text.toString() == "Ann Example" } }
        assertEquals("201", screen().requireArguments().getString("postId"))
    }
}
