/*
 * Tests the post list screen, opened directly with the arguments that other screens give it. It
 * covers the title, the loaded rows, what the visible rows show, paging to the end, tapping
 * through to a post's detail, and the empty and error states. titles() reads every item the
 * adapter has loaded, while shown() reads only the row views laid out now. That lets a test check
 * loaded data and drawn rows separately.
 */
package app.customweb

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.calnebex.android.R
import app.calnebex.android.TestCms
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.SettingsCache
import fragments.PageDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostListScreenTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = TestCms.home()
    }

    /** Opens the list as the categories, tags and detail screens do: one id under [key], and the title. */
    private fun open(key: String, id: String, title: String): PostListFragment {
        val fragment = PostListFragment()
        fragment.arguments = Bundle().apply {
            putStringArrayList(key, arrayListOf(id))
            putString("postTitle", title)
        }
        // pushFragment puts the list into the home container, and idling runs that transaction so
        // the fragment has its view when returned.
        home.pushFragment(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun titles(fragment: PostListFragment) =
        (fragment.binding.rows.adapter as PostRowAdapter).snapshot().map { it!!.title }

    private fun shown(fragment: PostListFragment) = fragment.binding.rows.let { rows ->
        (0 until rows.childCount).map { (rows.getChildViewHolder(rows.getChildAt(it)) as PostRowAdapter.Holder).row }
    }

    private fun stateText(fragment: PostListFragment): String? =
        fragment.binding.state.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun categoryPostsShowTitleDateImageAndPageToTheEnd() {
        SettingsCache.getInstance().currentPostId = "323" // left by an earlier detail screen
        val list = open("categoryId", "2", "Technology")
        TestCms.await { titles(list).isNotEmpty() }

        assertEquals("Technology", list.binding.titleBar.heading.text)
        // The server's first 20 hold the draft, which is not listed.
        assertEquals(19, titles(list).size)
        assertFalse("Unfinished draft" in titles(list))
        assertTrue("Tech note 23" in titles(list)) // a post with no image
        val first = shown(list)[0]
        assertEquals("Building apps with Kotlin", first.title.text)
        assertTrue(first.date.text.startsWith("20 May 2024"))
        // The image arrives after the row is bound, so it is awaited rather than read at once.
        TestCms.await { first.image.drawable != null }

        // Scrolling to the last of the 19 loaded rows makes the list load more. Reaching 24 titles
        // with Tech note 01 last means five more arrived, and no state text appears.
        list.binding.rows.scrollToPosition(18)
        TestCms.await { titles(list).size == 24 }
        assertEquals("Tech note 01", titles(list).last())
        assertNull(stateText(list))
    }

    @Test
    fun tagPostsListThatTagAndBackLeaves() {
        val list = open("tagId", "4", "Compose")
        TestCms.await { titles(list).isNotEmpty() }

        assertEquals("Compose", list.binding.titleBar.heading.text)
        // Tag 4 is expected to list the even notes from 22 down to 2: eleven titles, from Tech
        // note 22 first to Tech note 02 last.
        assertEquals((22 downTo 2 step 2).map { "Tech note %02d".format(it) }, titles(list))

        list.binding.titleBar.leftButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back leaves the pushed list and returns to the pages list that HomeActivity opened on.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.homeContainer) is PageListComposeFragment)
    }

    @Test
    fun tappingAPostOpensItsDetailFromTheCacheWithItsAttributes() {
        val list = open("categoryId", "2", "Technology")
        TestCms.await { shown(list).isNotEmpty() }
        // Tapping the first row opens post 201. The post is found in postsCache, and its detail
        // screen shows its attributes.
        shown(list)[0].root.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val detail = home.supportFragmentManager.findFragmentById(R.id.homeContainer) as PageDetailFragment
        assertEquals("201", detail.requireArguments().getString("postId"))
        assertTrue(detail.requireArguments().getBoolean("fromPost"))
        assertEquals("Building apps with Kotlin", SettingsCache.getInstance().postsCache["201"]!!.title)
        TestCms.await { TestCms.views(detail.requireView()).any { it is TextView && it.isShown && it.text.toString() == "Color: Red, Blue" } }
    }

    @Test
    fun emptyCategoryShowsEmptyStateAndStoppedServerTheError() {
        // Category 4 has no posts, so the state text shows the empty message.
        val empty = open("categoryId", "4", "Sports")
        TestCms.await { stateText(empty) != null }
        assertEquals(home.getString(R.string.posts_empty), stateText(empty))

        // With the server stopped, a new list fails and shows the error text with no rows. finally
        // restarts the server even if an assertion fails.
        TestCms.stop()
        try {
            val failed = open("categoryId", "2", "Technology")
            TestCms.await { stateText(failed) != null }
            assertEquals(home.getString(R.string.posts_error), stateText(failed))
            assertTrue(titles(failed).isEmpty())
        } finally {
            TestCms.start()
        }
    }
}
