/*
 * Tests the pages list screen that HomeActivity opens on. It covers which pages show, opening
 * sub-pages, opening a page, odd level data, refresh, and the error and no-internet images.
 * shown() reads the merged Compose semantics tree, as a screen reader gets it, as a list of
 * non-empty labels. In that list a sub-pages arrow appears as its own label, ›Sub-pages.
 * awaitShown compares the whole list in order.
 */
package app.customweb

import android.content.Context
import android.net.NetworkCapabilities
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.calnebex.android.R
import app.calnebex.android.TestCms
import app.calnebex.android.databinding.FragmentPageListComposeBinding
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.Result
import app.network.api.SettingsCache
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import fragments.PageDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesScreenTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = TestCms.home()
    }

    private fun screen() = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!

    private fun pages() = screen() as PageListComposeFragment

    private fun view(): AMSPageListComposeView = (pages().binding as FragmentPageListComposeBinding).custAllPagesView

    /** The page titles and state images shown, top to bottom. */
    private fun shown() = TestCms.nodes(view().composeView!!, merged = true).map { TestCms.label(it) }.filter { it.isNotEmpty() }

    /**
     * runCatching turns a failed read into false so the wait goes on. That covers a null
     * composeView and a fragment that is not yet a PageListComposeFragment.
     */
    private fun awaitShown(vararg labels: String) = TestCms.await { runCatching { shown() == labels.toList() }.getOrDefault(false) }

    private fun tap(label: String) = TestCms.tap(view().composeView!!, label, merged = true)

    private fun openPagesFromBottomBar() {
        home.findViewById<View>(R.id.bottomPages).performClick()
        // Idling runs the fragment transaction that the click started, so the next read of pages()
        // sees the new screen.
        shadowOf(home.mainLooper).idle()
    }

    @Test
    fun bottomBarShowsPublishedTopLevelPagesAndStoresTheJson() {
        openPagesFromBottomBar()
        assertTrue(pages().requireArguments().getBoolean("fromBottom"))
        // Only published top-level pages show, with an arrow after About Us. The fetched JSON
        // stored under getPages also holds pages the top level does not show, such as Founders.
        awaitShown("Welcome", "About Us", "›Sub-pages", "Contact")
        val stored = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("getPages", "")!!
        assertTrue(stored.contains("\"title\":\"Founders\""))
    }

    @Test
    fun arrowOpensSubPagesWithoutFetching() {
        // HomeActivity opens on this list, so no bottom-bar click is needed.
        awaitShown("Welcome", "About Us", "›Sub-pages", "Contact")
        tap("›Sub-pages")
        assertTrue(pages().requireArguments().getBoolean("fromPages"))
        assertEquals("About Us", view().titleBar.heading.text.toString())
        awaitShown("Team", "›Sub-pages", "History")
        // The nested screen's view model never fetched, so its pages came from the list already
        // loaded.
        assertNull(pages().viewModel.pagesListLiveData.value)
    }

    @Test
    fun tappingAPageOpensItsDetailWithThePageCached() {
        awaitShown("Welcome", "About Us", "›Sub-pages", "Contact")
        tap("Contact")
        val detail = screen() as PageDetailFragment
        assertEquals("106", detail.requireArguments().getString("pageId"))
        // The tapped page is left in SettingsCache.pagesCache under its id, for the detail screen
        // to use.
        assertEquals("Contact", SettingsCache.instance!!.pagesCache["106"]!!.title)
    }

    @Test
    fun aPageWithoutALevelOrBelowAMissingLevelLeavesTheOthersNested() {
        awaitShown("Welcome", "About Us", "›Sub-pages", "Contact")
        fun page(id: String, title: String, level: Int?, parent: String?) =
            GetAllPagesResponseList(id = id, title = title, status = "publish", level = level, parent = parent)
        // Page 2 is Home's child. Page 3 has no level, and page 4 sits at level 3 under parent 9,
        // which is not in the list. Neither of those shows at the top or under Home, while Home
        // keeps its arrow with Child beneath it.
        pages().viewModel.pagesListLiveData.value = Result.Success(listOf(page("1", "Home", 0, null),
            page("2", "Child", 1, "1"), page("3", "No level", null, null), page("4", "Orphan", 3, "9")))
        awaitShown("Home", "›Sub-pages")
        tap("›Sub-pages")
        awaitShown("Child")
    }

    @Test
    fun pullToRefreshFetchesAgainAndAFailedFetchShowsTheErrorImage() {
        awaitShown("Welcome", "About Us", "›Sub-pages", "Contact")
        val first = pages().viewModel.pagesListLiveData.value
        TestCms.pull(view().composeView!!)
        awaitShown("Welcome", "About Us", "›Sub-pages", "Contact")
        // The refresh puts a new object into pagesListLiveData even though the same pages show.
        assertNotSame(first, pages().viewModel.pagesListLiveData.value)

        TestCms.stop()
        // With the server stopped, the next refresh fails and the error image's label shows. The
        // next test's setUp starts the server again through TestCms.home.
        TestCms.pull(view().composeView!!)
        awaitShown("Something went wrong")
    }

    @Test
    fun withoutWifiOrCellularTheNoInternetImageShows() {
        // An ethernet-only connection is what this screen treats as no internet.
        TestCms.start(NetworkCapabilities.TRANSPORT_ETHERNET)
        openPagesFromBottomBar()
        awaitShown("No internet connection.")
    }
}
