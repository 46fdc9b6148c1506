/*
 * Robolectric tests that open the tags screen from the home activity's bottom bar and check the
 * default and layout-2 lists, opening a tag's posts, search, and the timeout and no-internet error
 * views. Each test starts through openTags. It resets the settings cache, fetches a working token
 * from AuthSession.baseUrl's master-token path, commits token and settings to the preferences,
 * builds HomeActivity and taps the tags button. All waiting goes through await, which idles the
 * main looper inside Compose's waitUntil so that view work and Compose frames both advance.
 * Visible text is read back from the semantics nodes, and tearDown destroys the activity between
 * tests.
 */
package app.customweb

import android.content.Context
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.calnebex.android.R
import app.calnebex.android.TestCms
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.AuthSession
import app.network.api.SettingsCache
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TagsScreenTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private lateinit var home: HomeActivity
    /**
     * Null until openTags builds the activity, so tearDown's chained calls are skipped in any test
     * that never opened the screen.
     */
    private var controller: ActivityController<HomeActivity>? = null
    /**
     * Filled by openTags; the failed-fetch test opens with an expired token and then writes this
     * one back so that Retry can load.
     */
    private var goodToken = ""

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = TestCms.start()

    /** Closes the screen and drains the main looper: no Compose dispatch is left pending for the next test. */
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Home with the stand-in's token and settings, [tagsSettings] replacing the settings' own. */
    private fun openTags(tagsSettings: String? = null, token: String? = null): TagsFragment {
        // Dropping the cached instance means the settings committed below are the ones read,
        // rather than whatever an earlier test left cached.
        SettingsCache.instance = null
        goodToken = JsonParser.parseString(URL(AuthSession.baseUrl + "master-token").readText()).asJsonObject["token"].asString
        val settings = JsonParser.parseString(javaClass.getResource("/settings.json")!!.readText()).asJsonObject["settings"].asJsonObject
        // "none" deletes the tagsSettings entry, any other string is parsed as JSON and put in its
        // place, and null keeps the bundled file's own entry; openTags("none") is how the
        // plain-list test reaches its screen.
        if (tagsSettings == "none") settings.remove("tagsSettings")
        else if (tagsSettings != null) settings.add("tagsSettings", JsonParser.parseString(tagsSettings))
        // commit writes synchronously, so the token and settings are stored before the activity is
        // built on the next line. The token is the caller's, such as "expired", or else goodToken.
        prefs.edit().putString("masterToken", token ?: goodToken).putString("settingsData", settings.toString()).commit()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller!!.get()
        // The screen is reached through the bottom bar, as a user would, and the test then waits
        // until the container holds a TagsFragment.
        home.findViewById<View>(R.id.bottomTags).performClick()
        await { current() is TagsFragment }
        return current() as TagsFragment
    }

    /** Runs the main looper and Compose's frames (the rule's clock) until [done] holds. */
    private fun await(done: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    private fun current(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.homeContainer)

    private fun nodes() = TestCms.nodes(home.window.decorView)

    /**
     * Each node's Text property is a list of strings, and nodes without one add nothing through
     * orEmpty, so the result lists the texts found in the nodes, in their order.
     */
    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun awaitText(text: String) = await { text in texts() }

    private fun tap(text: String) {
        TestCms.tap(home.window.decorView, text)
        // A condition that is already true still makes waitUntil run one poll, which idles the
        // looper for 20 ms and lets the tap's effects settle.
        await { true }
    }

    /**
     * The shadow records which drawable resource the error image was made from, so the result can
     * be compared with R.drawable ids.
     */
    private fun errorImage(fragment: TagsFragment) =
        shadowOf(fragment.binding.allTagsView.errorImage.drawable).createdFromResId

    @Test
    fun defaultLayoutPagesEveryTagThroughTagsScreen() {
        val fragment = openTags()
        assertTrue(fragment.requireArguments().getBoolean("fromBottom"))
        awaitText("Kotlin")
        assertTrue(texts().containsAll(listOf("Android", "Java", "Compose", "Travel")))
        // Each poll scrolls the first node offering ScrollToIndex to its current last row, taken
        // from CollectionInfo.rowCount. While the row count grows, the target moves with it, and
        // the loop ends once "Tag 105" is on screen.
        await {
            val list = nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config
            list[SemanticsActions.ScrollToIndex].action!!.invoke(list[SemanticsProperties.CollectionInfo].rowCount - 1)
            "Tag 105" in texts()
        }
        assertEquals("Search", fragment.binding.titleBar.rightButton.text)
    }

    @Test
    fun layoutTwoShowsChipsFromTheSearchCallAndTapOpensTheTagsPosts() {
        // layout-2 gives chips, and here the colour object is a plain hex string; the next test
        // gives an object with an empty colors array instead.
        openTags("""{"layout":"layout-2","textColorObject":{"app_data":"#112233"}}""")
        awaitText("Travel")
        tap("Android")
        await { current() is PostListFragment }
        val posts = current() as PostListFragment
        // Tapping Android passes its id as a one-element list and the tag name as the post list's
        // title.
        assertEquals(arrayListOf("2"), posts.requireArguments().getStringArrayList("tagId"))
        assertEquals("Android", posts.requireArguments().getString("postTitle"))
    }

    @Test
    fun anEmptyTextColourPaletteFallsBackToTheDefault() {
        openTags("""{"layout":"layout-2","textColorObject":{"app_data":{"colors":[]}}}""")
        awaitText("Travel")
    }

    @Test
    fun noTagsSettingsShowsThePlainList() {
        openTags("none")
        awaitText("Kotlin")
        tap("Java")
        await { current() is PostListFragment }
        assertEquals("Java", (current() as PostListFragment).requireArguments().getString("postTitle"))
    }

    @Test
    fun searchButtonOpensSearchAndASearchShowsOnlyTheMatches() {
        val fragment = openTags()
        fragment.binding.titleBar.rightButton.performClick()
        await { current() is SearchFragment }
        // Search must be told both that it came from the search button and that it came from the
        // tags screen.
        val args = current()!!.requireArguments()
        assertTrue(args.getBoolean("fromSearch") && args.getBoolean("fromTags"))

        (current() as SearchFragment).apply { query = "ava" }.performSearch()
        // performSearch puts a new TagsFragment in the container; the identity check tells it
        // apart from the screen the search started from.
        await { current() is TagsFragment && current() !== fragment }
        val result = current() as TagsFragment
        assertEquals("ava", result.requireArguments().getString("searchValue"))
        awaitText("Java")
        assertFalse("Kotlin" in texts())
        assertEquals(View.GONE, result.binding.titleBar.rightButton.visibility)
    }

    @Test
    fun failedFetchShowsTimeoutImageAndRetryLoadsAgain() {
        // Runs the same failure and retry once with layout-2 and once with the default layout.
        for (layout in listOf("""{"layout":"layout-2"}""", null)) {
            // An expired token makes the first fetch fail, and the timeout image must show.
            val fragment = openTags(layout, token = "expired")
            await { fragment.binding.allTagsView.errorView.isShown }
            assertEquals(R.drawable.img_timeout, errorImage(fragment))
            // The token is corrected both in the preferences and in the live cache instance, so
            // the Retry tap fetches with it whichever source is read.
            prefs.edit().putString("masterToken", goodToken).commit()
            SettingsCache.getInstance().masterToken = goodToken
            // findViewWithText fails unless exactly one view shows "Retry".
            fragment.binding.allTagsView.errorView.findViewWithText("Retry").performClick()
            awaitText("Kotlin")
        }
    }

    /** The chips' pull-to-refresh checks the network first: offline, it shows the no-internet image. */
    @Test
    fun pullToRefreshChecksTheNetworkFirst() {
        val fragment = openTags("""{"layout":"layout-2"}""")
        awaitText("Kotlin")
        // Restarting with only the ethernet transport counts as having no internet for this
        // screen.
        TestCms.start(NetworkCapabilities.TRANSPORT_ETHERNET)
        TestCms.pull(fragment.binding.allTagsView)
        await { fragment.binding.allTagsView.errorView.isShown }
        assertEquals(R.drawable.img_no_internet, errorImage(fragment))
    }

    @Test
    fun withoutWifiOrCellularTheNoInternetImageShows() {
        // Set before any screen opens, so the first load of both the default and the layout-2
        // screen meets no Wi-Fi or cellular transport.
        TestCms.start(NetworkCapabilities.TRANSPORT_ETHERNET)
        for (layout in listOf(null, """{"layout":"layout-2"}""")) {
            val fragment = openTags(layout)
            await { fragment.binding.allTagsView.errorView.isShown }
            assertEquals(R.drawable.img_no_internet, errorImage(fragment))
        }
    }
}

/**
 * Collects the views at or below this one whose text matches; single() throws when there is no
 * match or more than one.
 */
private fun View.findViewWithText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.single()
}
