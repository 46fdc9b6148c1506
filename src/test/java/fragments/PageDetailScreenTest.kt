/*
 * Robolectric tests of PageDetailFragment, pushed onto HomeActivity with page or post arguments.
 * They check what the fragment renders and where its links, chips, related posts and gallery lead.
 * Helpers take the fragment on top of homeContainer, collect the shown TextView texts of its view
 * tree through TestCms.views, and wait for a given text with TestCms.await before asserting. tap
 * presses a label and, when that pushed another screen, goes back, so the next tap starts from the
 * same page. The last test restarts TestCms with a different network transport to show the offline
 * message, a retry and the empty state.
 */
package fragments

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.NetworkCapabilities
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.calnebex.android.R
import app.calnebex.android.TestCms
import app.calnebex.android.network.response.Content
import app.calnebex.android.network.response.ContentValue
import app.calnebex.android.network.response.TextValue
import app.calnebex.android.ui.activities.GalleryActivity
import app.calnebex.android.ui.activities.HomeActivity
import app.customweb.CustomWebFragment
import app.customweb.PostListFragment
import app.network.api.ApiFactory
import app.network.api.SettingsCache
import app.network.repository.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageDetailScreenTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = TestCms.home()
    }

    private fun open(vararg args: Pair<String, Any>) {
        // Idling the main looper lets the fragment transaction and any posted work run before the
        // helpers read the screen.
        home.pushFragment(PageDetailFragment().apply { arguments = bundleOf(*args) })
        shadowOf(home.mainLooper).idle()
    }

    /**
     * The !! fails the test if homeContainer holds no fragment.
     */
    private fun top(): Fragment = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!

    private fun views() = TestCms.views(top().requireView())

    /**
     * Only views that are shown count, so text in hidden views is left out of the order and
     * presence checks.
     */
    private fun texts() = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * first throws when no shown TextView has exactly this text, which fails the test.
     */
    private fun text(value: String) = views().filterIsInstance<TextView>().first { it.isShown && it.text.toString() == value }

    /**
     * The wait also requires a PageDetailFragment on top, so a matching text on some other screen
     * does not end it early.
     */
    private fun awaitText(value: String) = TestCms.await { top() is PageDetailFragment && value in texts() }

    private fun assertInOrder(expected: List<String>) {
        // Each expected text maps to its first index among the shown texts. For example, indexes
        // 0, 3, 7 pass; a missing text gives -1, and any swapped pair makes the list differ from
        // its sorted copy.
        val at = expected.map { texts().indexOf(it) }
        assertTrue("$expected in ${texts()}", -1 !in at && at == at.sorted())
    }

    /** Taps [label]; when that opened another screen, returns it and comes back. */
    private fun tap(label: String): Fragment {
        val before = top()
        TestCms.tap(before.requireView(), label)
        val opened = top()
        // Going back and idling restores the page under test. The returned fragment still carries
        // its arguments for the caller to check.
        if (opened !== before) home.onHomeBackPressed().also { shadowOf(home.mainLooper).idle() }
        return opened
    }

    /**
     * Passed straight to ApiService.fetchPage in the link test.
     */
    private fun token() = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("masterToken", "")!!

    @Test
    fun pageFetchedShowsItsActiveBlocksInOrder() {
        open("pageId" to "101")
        awaitText("Welcome")

        assertInOrder(listOf("Welcome", "What this app shows", "Pages, posts, categories and tags from the CMS.", "About us",
            "Read the first post", "Open the web page", "Write to us", "Call us", "Play video", "val x = 1"))
        // No shown text may contain "inactive". This is how the test checks that inactive blocks
        // are left out.
        assertFalse(texts().any { it.contains("inactive") })
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits, so the check holds
        // whatever vertical alignment the view has.
        assertEquals(Gravity.CENTER_HORIZONTAL, text("What this app shows").gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        val button = text("About us") as Button
        // Colors are ARGB ints: opaque white text on an opaque blue GradientDrawable background.
        assertEquals(0xFFFFFFFF.toInt(), button.currentTextColor)
        assertEquals(0xFF3366FF.toInt(), (button.background as GradientDrawable).color!!.defaultColor)
        // Video blocks are expected as WebViews whose last loaded URLs are the embed URLs, in
        // block order.
        val embeds = views().filterIsInstance<WebView>().map { shadowOf(it).lastLoadedUrl }
        assertEquals(listOf("https://www.youtube.com/embed/yt0000001", "https://player.vimeo.com/video/100000001",
            "https://www.facebook.com/plugins/video.php?href=http://127.0.0.1/fb-video"), embeds)
        // Every view with a String tag is collected, so exactly these two ad tags must be present,
        // in this order.
        assertEquals(listOf("ad-banner-1", "ad-custom-1"), views().mapNotNull { it.tag as? String })
        val image = TestCms.nodes(top().requireView()).first { TestCms.label(it).endsWith("hero.png") }.size
        // The hero image must be laid out at a width-to-height ratio of 1.25, within 0.02; 500 by
        // 400, for example, passes.
        assertEquals(5f / 4f, image.width / image.height.toFloat(), 0.02f)
    }

    @Test
    fun postShowsHeadingTagsAttributesAndRelatedPostsThatOpen() {
        open("postId" to "201", "fromPost" to true)
        awaitText("Tech note 23")

        assertInOrder(listOf("Featured", "Building apps with Kotlin", "Ann Example", "20 May 2024", "Technology", "Mobile",
            "Why Kotlin", "Color: Red, Blue", "Size: Small", "Kotlin", "Android", "Related posts", "Tech note 23", "Tech note 22"))
        // The title must appear only once, so the post's heading is not shown a second time.
        assertEquals(1, texts().count { it == "Building apps with Kotlin" })
        val section = text("Why Kotlin").parent.parent as View
        // These are the paddings of the view two levels above the heading's TextView: 16 on the
        // left, right and bottom, and none on top.
        assertEquals(listOf(16, 0, 16, 16), listOf(section.paddingLeft, section.paddingTop, section.paddingRight, section.paddingBottom))
        // A category chip opens a PostListFragment filtered by that category's id, with the chip's
        // label as postTitle.
        val chip = tap("Technology") as PostListFragment
        assertEquals(arrayListOf("2"), chip.requireArguments().getStringArrayList("categoryId"))
        assertEquals("Technology", chip.requireArguments().getString("postTitle"))
        assertEquals(arrayListOf("1"), tap("Kotlin").requireArguments().getStringArrayList("tagId"))

        // The wait is repeated after the chip taps and their back presses, before the related row
        // is clicked.
        awaitText("Tech note 23")
        (text("Tech note 23").parent.parent as View).performClick()
        shadowOf(home.mainLooper).idle()
        // Bundles are compared through toString. A related post opens with the same postId and
        // fromPost arguments as a post opened by id.
        assertEquals(bundleOf("postId" to "323", "fromPost" to true).toString(), top().requireArguments().toString())
        awaitText("Short note number 23.")
    }

    @Test
    fun linksOpenPagesPostsWebMailDialerAndDataUrls() {
        // The fetched page gets an extra paragraph with a data: link and is put into pagesCache
        // under its id. The fragment opened next is expected to show this cached copy.
        val page = runBlocking { ApiService(ApiFactory.createApi()).fetchPage(token(), "101") }
        page.content.add(Content(30, 1, "paragraph", ContentValue(paragraph = TextValue("<p>See <a href=\"data:text/plain,Hi\">the note</a></p>"))))
        SettingsCache.getInstance().pagesCache["101"] = page
        open("pageId" to "101")

        assertEquals("102", tap("About us").requireArguments().getString("pageId"))
        assertEquals(bundleOf("postId" to "201", "fromPost" to true).toString(), tap("Read the first post").requireArguments().toString())
        val web = tap("Open the web page")
        assertTrue(web is CustomWebFragment)
        assertEquals("http://127.0.0.1/", web.requireArguments().getString("url"))
        // Mail and phone links start an activity instead of pushing a fragment. The intent is read
        // back through the activity shadow.
        tap("Write to us")
        shadowOf(home).nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:hello@example.com", it.dataString) }
        tap("Call us")
        shadowOf(home).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+15550100", it.dataString) }

        val note = text("See the note")
        (note.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(note) }
        shadowOf(home.mainLooper).idle()
        val dataUrl = top() as DataUrlFragment
        assertEquals("data:text/plain,Hi", shadowOf(dataUrl.requireView() as WebView).lastLoadedUrl)
    }

    @Test
    fun galleryTapOpensTheImagesAtTheTappedOne() {
        open("pageId" to "101")
        awaitText("Welcome")
        val grid = views().filterIsInstance<GridView>().single()
        // Imitates a tap on the second gallery cell, position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0)

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("viewPosition", -1))
        val images = intent.getStringArrayListExtra("imageList")!!
        // The list carries both gallery images, with the tapped one at index 1.
        assertTrue(images.size == 2 && images[1].endsWith("/42/9/cms/gallery2.png"))
        // The started intent is replayed into a real GalleryActivity. Its pager must hold both
        // images and lay out the tapped one as its first child.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val pager = gallery.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(images[1], pager.getChildAt(0).contentDescription)
    }

    @Test
    fun noInternetThenRefreshShowsThePageAndAFailedFetchShowsNoData() {
        // With TRANSPORT_ETHERNET and a cleared page cache, the fragment is expected to show the
        // no-internet message instead of the page.
        TestCms.start(NetworkCapabilities.TRANSPORT_ETHERNET)
        SettingsCache.getInstance().pagesCache.clear()
        open("pageId" to "101")
        assertTrue("No internet connection." in texts())

        // TestCms.start() with no argument runs before Retry, after which the page must load.
        TestCms.start()
        tap("Retry")
        awaitText("Welcome")

        // An id with no matching page must lead to the empty message and show none of page 101's
        // text.
        open("pageId" to "999")
        awaitText("Nothing to show here.")
        assertFalse("Welcome" in texts())
    }
}
