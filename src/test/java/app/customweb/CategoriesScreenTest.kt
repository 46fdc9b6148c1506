/*
 * Tests the category list screen inside HomeActivity. It covers the bottom-bar list, opening
 * sub-categories by arrow or by tap, a colour fallback, search with history, and pull-to-refresh
 * under each network state. Helpers read the Compose semantics tree under the list view's content
 * view as texts, test tags and click actions. Loading finishes asynchronously on the main looper,
 * so every check first waits until names, a noData tag or a noNetwork tag appear. Settings are
 * changed by editing the stored settingsData JSON and clearing SettingsCache.instance, so the next
 * screen reads the edited copy.
 */
package app.customweb

import android.content.Context
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.calnebex.android.R
import app.calnebex.android.TestCms
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.SettingsCache
import databinding.CategoryFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class CategoriesScreenTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = TestCms.home()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun current() = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!

    private fun view(f: CategoryListFragment) = (f.binding as CategoryFragmentBinding).custAllPagesView

    private fun nodes(f: CategoryListFragment) = TestCms.nodes(view(f).contentView!!)

    private fun texts(f: CategoryListFragment) = nodes(f).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    private fun shows(f: CategoryListFragment, tag: String) = nodes(f).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun tap(f: CategoryListFragment, text: String) = TestCms.tap(view(f).contentView!!, text)

    /** The arrow on the row of [text]: the clickable, unlabelled image beside it. */
    private fun clickArrow(f: CategoryListFragment, text: String) {
        // The row's text node gives a vertical centre. The arrow is the clickable node whose
        // content description is a single empty string and whose centre lies within 30 px of it,
        // so the arrow of the right row is clicked. For a text centred at y 200, that means an
        // arrow centred strictly between 170 and 230.
        val y = nodes(f).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }.boundsInRoot.center.y
        nodes(f).first {
            SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
                abs(it.boundsInRoot.center.y - y) < 30
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Returns as soon as any of the three outcomes shows. It does not say which one, so each test
     * asserts that itself.
     */
    private fun await(f: CategoryListFragment) = TestCms.await { texts(f).isNotEmpty() || shows(f, "noData") || shows(f, "noNetwork") }

    private fun openCategories(): CategoryListFragment {
        home.findViewById<View>(R.id.bottomCategories).performClick()
        idle()
        return (current() as CategoryListFragment).also { await(it) }
    }

    @Test
    fun bottomBarShowsTopLevelCategoriesSortedWithNamesAndImages() {
        val list = openCategories()
        assertTrue(list.requireArguments().getBoolean("fromBottom"))
        assertEquals("Category", (list.binding as CategoryFragmentBinding).titleBarPage.heading.text)
        // The top-level names are expected in alphabetical order.
        assertEquals(listOf("Lifestyle", "News", "Sports", "Technology"), texts(list))
        // Each image has the category name as its only content description, which sets it apart
        // from the arrows' empty one.
        val images = nodes(list).mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.singleOrNull() }
        assertTrue(images.containsAll(listOf("Lifestyle", "News", "Sports", "Technology")))
    }

    @Test
    fun arrowOpensSubCategoriesFromTheCacheWithoutFetch() {
        val list = openCategories()
        clickArrow(list, "News")
        val nested = current() as CategoryListFragment
        assertTrue(nested.requireArguments().getBoolean("fromCategory"))
        assertEquals("News", (nested.binding as CategoryFragmentBinding).titleBarPage.heading.text)
        await(nested)
        assertEquals(setOf("World", "Local"), texts(nested).toSet())
        // The nested list's view model never fetched anything, so the sub-categories came from
        // data already loaded.
        assertNull(nested.viewModel.categoriesLiveData.value)

        val back = (nested.binding as CategoryFragmentBinding).titleBarPage.leftButton
        assertTrue(back.isShown)
        assertEquals(home.getString(R.string.title_back), back.text)
        back.performClick()
        idle()
        // Back returns to the very same list instance, not a rebuilt one.
        assertSame(list, current())
    }

    @Test
    fun layout2TapOpensChildrenAndAChildlessTileItsPosts() {
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // replaceFirst switches only the first quoted layout-1 in the stored settings to layout-2.
        // Under that layout, tapping a name opens its children, and tapping a childless tile opens
        // its posts.
        prefs.edit().putString("settingsData", prefs.getString("settingsData", "")!!.replaceFirst("\"layout-1\"", "\"layout-2\"")).commit()
        SettingsCache.instance = null
        tap(openCategories(), "News")
        val nested = current() as CategoryListFragment
        await(nested)
        tap(nested, "World")
        assertEquals(arrayListOf("5"), (current() as PostListFragment).requireArguments().getStringArrayList("categoryId"))
    }

    @Test
    fun anEmptyTextColourPaletteFallsBackToTheDefault() {
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The first quoted #212121 in the settings becomes a palette with no colours. Every name
        // must still show.
        prefs.edit().putString("settingsData", prefs.getString("settingsData", "")!!.replaceFirst("\"#212121\"", "{\"colors\":[]}")).commit()
        SettingsCache.instance = null
        assertEquals(listOf("Lifestyle", "News", "Sports", "Technology"), texts(openCategories()))
    }

    @Test
    fun searchShowsMatchesIgnoringCaseOrNoDataAndKeepsHistory() {
        val list = openCategories()
        (list.binding as CategoryFragmentBinding).titleBarPage.rightButton.performClick()
        idle()
        var search = current() as SearchFragment
        assertTrue(search.requireArguments().getBoolean("fromSearch") && search.requireArguments().getBoolean("fromPost"))
        search.binding.input.setText("LOC")
        SettingsCache.instance = null // as after a restart: the categories come from the stored list
        search.binding.submit.performClick()
        idle()
        val found = current() as CategoryListFragment
        assertTrue(found.requireArguments().getBoolean("fromSearch"))
        assertEquals("LOC", found.requireArguments().getString("searchValue"))
        await(found)
        assertEquals(listOf("Local"), texts(found))

        // Going back from the results returns to the search screen, whose history now starts with
        // the previous query.
        home.onHomeBackPressed()
        idle()
        search = current() as SearchFragment
        assertEquals("LOC", (search.binding.history.getChildAt(0) as android.widget.TextView).text)
        // Setting query and calling performSearch directly runs a second search without going
        // through the input field.
        search.query = "zzz"
        search.performSearch()
        idle()
        val none = current() as CategoryListFragment
        await(none)
        assertTrue(shows(none, "noData"))
    }

    @Test
    fun pullRefreshFetchesAgainShowingNoNetworkWithoutWifiOrCellularAndNoDataOnFailure() {
        val list = openCategories()
        // Only an ethernet transport is reported, which this screen treats as no network. The
        // refresh therefore shows the noNetwork tag.
        TestCms.start(NetworkCapabilities.TRANSPORT_ETHERNET)
        TestCms.pull(view(list).contentView!!)
        assertTrue(shows(list, "noNetwork"))

        TestCms.start()
        TestCms.pull(view(list).contentView!!)
        // Back on Wi-Fi, the refresh loads the four top-level categories again.
        TestCms.await { texts(list).size == 4 }

        TestCms.stop()
        try {
            TestCms.pull(view(list).contentView!!)
            // With the server stopped, the refresh fails and shows noData. finally restarts the
            // server even if this wait times out.
            TestCms.await { shows(list, "noData") }
        } finally {
            TestCms.start()
        }
    }
}
