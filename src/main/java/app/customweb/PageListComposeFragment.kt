/*
 * Shows a drill-down list of published pages and opens either a page's detail or a nested list
 * when an item is tapped. The first screen reads a stored token and checks for Wi-Fi or cellular
 * before starting the request coroutine on the view model. When the pages LiveData reports
 * success, the result is saved as JSON in shared preferences, parsed, grouped by level into
 * levelMap, linked parent to child, and the level-0 items are shown. Nested screens skip the
 * network. onArrowClicked puts the tapped item's children into the SettingsCache singleton, and
 * the new fragment reads those along with the cached id-to-page map.
 */
package app.customweb

import ads.AdViewHelper
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.network.api.ApiFactory
import app.network.api.Result
import app.network.api.SettingsCache
import app.pagelist.compose.PageListController
import app.pagelist.compose.PageListState
import app.calnebex.android.databinding.FragmentPageListComposeBinding
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.ui.activities.HomeActivity
import app.ui.viewmodel.GetAllPagesCoroutine
import app.ui.viewmodel.SplashViewModel
import base.BaseFragment
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import app.network.repository.ApiService
import fragments.PageDetailFragment

/**
 * Registers itself with its page view through setPageListener in onViewCreated, so the
 * PageListController overrides below receive that view's title-bar, arrow, tap, refresh and
 * timeout events.
 */
class PageListComposeFragment : BaseFragment<ViewBinding, SplashViewModel>(), PageListController {
    /**
     * Set only when a first, non-nested screen reads it from preferences; it stays null on nested
     * screens, and that makes refreshPages do nothing there.
     */
    private var masterToken: String? = null
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private lateinit var adView: AdViewHelper
    /**
     * The children list handed over through SettingsCache.tagEntries when this screen was opened
     * by an arrow tap.
     */
    private var savedPageItems: List<AMSPageListValue>? = null

    /**
     * Published pages keyed by id; onPageClicked opens a detail only for ids found here.
     */
    private var pageList = HashMap<String, GetAllPagesResponseList>()
    /**
     * Receives every item built by addPageAtLevel, whatever its level.
     */
    private var topLevelItems = ArrayList<AMSPageListValue>()
    private var displayItems = ArrayList<AMSPageListValue>()
    /**
     * Maps depth to the items at that depth, in input order; linkParentChildren reads it by key,
     * from levelMap.size - 1 down to 1.
     */
    private var levelMap = HashMap<Int, ArrayList<AMSPageListValue>>()

    /**
     * The same state object is passed to every updatePageList call from this fragment.
     */
    private val listState = PageListState()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentPageListComposeBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): ApiService = ApiService(ApiFactory.createApi())
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on each view creation so a recreated view starts without items from an earlier
        // parse.
        pageList = HashMap()
        topLevelItems = ArrayList()
        displayItems = ArrayList()
        levelMap = HashMap()
        adTopView = (binding as FragmentPageListComposeBinding).custAllPagesView.topAdView
        adBottomView = (binding as FragmentPageListComposeBinding).custAllPagesView.bottomAdView
        var fromPages = false
        try {
            (binding as FragmentPageListComposeBinding).custAllPagesView.setTitleHeading("Pages")
            // requireArguments throws when no bundle was set. The catch below then skips the
            // title, listener and cached-list setup, while fromPages stays false, so the network
            // load further down still runs.
            val bundleB = requireArguments()
            if (bundleB.getBoolean("fromBottom")) {
                // If the host activity is not HomeActivity, this cast throws and the rest of the
                // try block is skipped.
                val context = requireActivity() as HomeActivity
                if (context.isMenuEnabled()) {
                    (binding as FragmentPageListComposeBinding).custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    (binding as FragmentPageListComposeBinding).custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            (binding as FragmentPageListComposeBinding).custAllPagesView.setPageListener(this)

            listState.mode = "1"
            if (bundleB.containsKey("postTitle")) {
                val postTitle = bundleB.getString("postTitle")
                if (postTitle != null) {
                    (binding as FragmentPageListComposeBinding).custAllPagesView.setTitleHeading(postTitle)
                }
            }
            if (bundleB.containsKey("fromPages")) {
                fromPages = bundleB.getBoolean("fromPages")
                if (fromPages) {
                    // The cache is a nullable shared singleton, so each method here creates it on
                    // demand before dereferencing it with !!.
                    if (SettingsCache.instance == null) {
                        SettingsCache.instance = SettingsCache()
                    }
                    // Reusing the map filled by getPageResponseList lets onPageClicked resolve ids
                    // on nested screens that never parse pages themselves.
                    pageList = SettingsCache.instance!!.pagesCache
                    if (SettingsCache.instance == null) {
                        SettingsCache.instance = SettingsCache()
                    }
                    // Throws if tagEntries was never set, for example when fromPages is true but
                    // no arrow tap came first; the exception is caught and updatePageList is not
                    // called.
                    savedPageItems = SettingsCache.instance!!.tagEntries!!
                    (binding as FragmentPageListComposeBinding).custAllPagesView.updatePageList(
                        savedPageItems as MutableList<AMSPageListValue>,
                        listState,
                        false
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (viewModel as SplashViewModel).pagesListLiveData.observe(viewLifecycleOwner) { result: Result<List<GetAllPagesResponseList>> ->
            if (result is Result.Success) {
                // The success value is serialized, stored under getPages, and that same string is
                // parsed for display, so the stored copy and the shown list come from identical
                // data; any exception along the way shows the error state instead.
                try {
                    val gson = Gson()
                    val pagesValue = gson.toJson(result.value)
                    val pref = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    val editor = pref.edit()
                    editor.putString("getPages", pagesValue)
                    editor.apply()
                    getPageResponseList(pagesValue)
                } catch (e: Exception) {
                    (binding as FragmentPageListComposeBinding).custAllPagesView.showError()
                }
            } else if (result is Result.Failure) {
                (binding as FragmentPageListComposeBinding).custAllPagesView.showError()
            } else {
                (binding as FragmentPageListComposeBinding).custAllPagesView.showError()
            }
            (binding as FragmentPageListComposeBinding).custAllPagesView.hideLoading()
        }

        // Only a screen not opened from an arrow tap requests pages; nested screens rely entirely
        // on the cached data read above.
        if (!fromPages) {
            val pref = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
            // A missing key yields "0", which is not empty, so a load is still attempted in that
            // case.
            masterToken = pref.getString("masterToken", "0").toString()
            if (!masterToken!!.isEmpty()) {
                (binding as FragmentPageListComposeBinding).custAllPagesView.showLoading()
                loadPagesFromNetwork(masterToken!!)
            }
        }
        try {
            // -------Ads-----

            adView = AdViewHelper(requireActivity())
            if (adView.shouldShowAds()) {
                if (adView != null && adTopView != null && adBottomView != null) {
                }
            } else {
                if (SettingsCache.instance == null) {
                    SettingsCache.instance = SettingsCache()
                }
                val settingsCache = SettingsCache.instance
                // Reached only when AdViewHelper says ads should not be shown. If the page-list
                // toggle is present and not 0, only the first pageListsAds entry is examined, and
                // a null ad_position on it throws and is caught below.
                val response = settingsCache!!.loadSettings(requireContext())
                if (response != null) {
                    if (response.app_monetization?.android?.pageListsToggle != null) {
                        val isDisabled = response.app_monetization?.android?.pageListsToggle == 0
                        if (!isDisabled) {
                            if (response.app_monetization?.android?.pageListsAds != null) {
                                if (response.app_monetization?.android?.pageListsAds?.size!! > 0) {
                                    val firstAdUnitId =
                                        response.app_monetization?.android?.pageListsAds?.get(0)?.ad_unit_id
                                    if (!firstAdUnitId.isNullOrEmpty()) {
                                        val ads = response.app_monetization?.android?.pageListsAds!![0]
                                        val adUnitID = ads.ad_unit_id!!
                                        val adPosition = ads.ad_position!!
                                        adBottomView = (binding as FragmentPageListComposeBinding).custAllPagesView.bottomAdView
                                        adTopView = (binding as FragmentPageListComposeBinding).custAllPagesView.topAdView
                                        Log.d(
                                            "CustomApp",
                                            "No Ad---- $adUnitID ---- $adPosition "
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // -------Ads-----
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds all four collections from scratch, so a refresh replaces the list rather than
     * appending to it. Example: pages A (level 0), B (level 1, parent A) and C (level 2, parent B)
     * give levelMap {0:[A],1:[B],2:[C]}; linking makes A→B→C, and only A is shown, with B under
     * it.
     */
    private fun getPageResponseList(pagesValue: String) {
        try {
            val gson = Gson()

            val collectionType =
                object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
            val pagesList =
                gson.fromJson<Collection<GetAllPagesResponseList>>(pagesValue, collectionType).toList()
            pageList = HashMap()
            topLevelItems = ArrayList()
            displayItems = ArrayList()
            levelMap = HashMap()
            for (i in pagesList.indices) {
                val page = pagesList[i]

                if (page.status != null) {
                    // contains matches substrings, so any status that includes "publish" passes; a
                    // published page with a null id throws at page.id!!, and the outer catch
                    // abandons the whole rebuild before the view is updated.
                    if (page.status!!.contains("publish")) {
                        pageList[page.id!!] = page
                        addPageAtLevel(page, 0)
                    }
                }
            }
            if (SettingsCache.instance == null) {
                SettingsCache.instance = SettingsCache()
            }
            // The cache stores the parsed response objects, not the list items, so the linking
            // step that follows does not alter it.
            SettingsCache.instance!!.pagesCache = pageList
            // Must run after every page has been placed, since it looks up both a depth and the
            // depth above it in levelMap.
            linkParentChildren()
            val levelItems = levelMap[0]
            if (levelItems != null) {
                // Only level-0 items are handed to the view; deeper items are reached through
                // their ancestors' children.
                for (topItem in levelItems) displayItems.add(topItem)
            }
            (binding as FragmentPageListComposeBinding).custAllPagesView.updatePageList(displayItems, listState, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Places a page into levelMap under its own level. A page at level 2 tries 0, then 2, before
     * it is stored; a page whose level is null or below `level` is left out.
     */
    private fun addPageAtLevel(page: GetAllPagesResponseList, level: Int) {
        try {
            // A fresh item is built on every call, including a call that only forwards the page to
            // its own level.
            val item = AMSPageListValue()
            if (page.level != null) {
                if (page.level == level) {
                    item.title = page.title
                    item.id = page.id
                    item.parentId = page.parent
                    topLevelItems.add(item)
                    var levelItems = ArrayList<AMSPageListValue>()
                    try {
                        // Appends to the list already stored for this level, so pages at the same
                        // level keep their input order.
                        if (levelMap.containsKey(level)) {
                            levelItems = levelMap[level]!!
                        }
                        levelItems.add(item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    levelMap[level] = levelItems
                    // Returning here keeps the page from reaching the forwarding step below after
                    // it has been stored.
                    return
                }
            }
            // Pages deeper than this level are retried at their own level; a null or lower level
            // is not stored
            page.level?.takeIf { it > level }?.let { addPageAtLevel(page, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches every item at depth d to the item at depth d-1 whose id equals its parentId,
     * working from the deepest depth up. A depth that is missing, or whose parent depth is
     * missing, is skipped.
     */
    private fun linkParentChildren() {
        try {
            // Handle nest relation entries
            for (depthLevel in levelMap.size - 1 downTo 1) {
                val childItems = levelMap[depthLevel] ?: continue
                val previousLevelHash = levelMap[depthLevel - 1] ?: continue
                for (child in childItems) {
                    Log.d("CustomApp", "Level Parent ID------- ${child.parentId}")
                    val parentId = child.parentId
                    // Every matching id is linked, so if the depth above has duplicate ids, the
                    // child is attached to each of them.
                    for (previousKey in previousLevelHash.indices) {
                        if (previousLevelHash[previousKey].id == parentId) {
                            val parent = previousLevelHash[previousKey]
                            val oldEntries = parent.children
                            val newEntries: MutableList<AMSPageListValue>
                            if (oldEntries != null) {
                                if (!oldEntries.isEmpty()) {
                                    // Builds a new list instead of appending, because the branch
                                    // below stores a read-only list made by listOf.
                                    newEntries = ArrayList()
                                    newEntries.addAll(oldEntries)
                                    newEntries.add(child)
                                    parent.children = newEntries
                                }
                            } else {
                                parent.children = listOf(child)
                                previousLevelHash[previousKey] = parent
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the device as online only when the active network has Wi-Fi or cellular transport. No
     * active network, no capabilities, or only another transport such as Ethernet shows the
     * no-connection state and hides loading.
     */
    private fun loadPagesFromNetwork(masterToken: String) {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        var hasInternet = false

        if (network != null) {
            val caps = connectivityManager.getNetworkCapabilities(network)
            if (caps != null) {
                hasInternet =
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            caps.hasTransport(
                                NetworkCapabilities.TRANSPORT_CELLULAR
                            )
            }
        }

        if (hasInternet) {
            (binding as FragmentPageListComposeBinding).custAllPagesView.showLoading()

            (viewModel as SplashViewModel).viewModelScope.launch {
                // Launched in viewModelScope, so the request's lifetime follows the view model
                // rather than this fragment's view.
                GetAllPagesCoroutine(viewModel as SplashViewModel, masterToken)()
            }
        } else {
            (binding as FragmentPageListComposeBinding).custAllPagesView.showNoConnection()
            (binding as FragmentPageListComposeBinding).custAllPagesView.hideLoading()
        }
    }

    override fun onPageListDestroy() {
    }

    override fun onPageListShown() {}

    override fun onPageListHidden() {}

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
        Log.d("CustomApp", "Left button clicked")
        handleLeftButton(button, this)
    }

    /**
     * Opens a nested list only for items with a non-empty children list; for a leaf, the arrow
     * does nothing.
     */
    override fun onArrowClicked(positionItem: AMSPageListValue) {
        Log.d("CustomApp", "Arrow clicked")
        val subList = positionItem.children
        if (subList != null && !subList.isEmpty()) {
            if (SettingsCache.instance == null) {
                SettingsCache.instance = SettingsCache()
            }
            // Stored before addFragment, because the new fragment reads it in onViewCreated.
            SettingsCache.instance!!.tagEntries = subList
            val fragment = PageListComposeFragment()
            val bundle = Bundle()
            // With fromPages set to true, the new fragment takes its list and page map from
            // SettingsCache instead of the network, and postTitle becomes its heading.
            bundle.putBoolean("fromPages", true)
            bundle.putString("postTitle", positionItem.title)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /**
     * A tap does nothing for an item with a null id or an id missing from pageList, for example an
     * unpublished page.
     */
    override fun onPageClicked(positionItem: AMSPageListValue) {
        val id = positionItem.id ?: return

        val page = pageList[id]

        if (page != null) {
            val pageDetailFragment = PageDetailFragment()
            val bundle1 = Bundle()
            if (SettingsCache.instance == null) {
                SettingsCache.instance = SettingsCache()
            }
            if (SettingsCache.instance!!.pagesCache.isEmpty()) {
                val pgList = HashMap<String, GetAllPagesResponseList>()
                pgList[id] = page
            } else {
                // Writes the tapped page into the shared cache under its id before the detail
                // fragment is added with that same id.
                SettingsCache.instance!!.pagesCache[id] = page
            }
            bundle1.putString("pageId", id)
            pageDetailFragment.arguments = bundle1
            addFragment(pageDetailFragment)
        }
    }

    /**
     * Does nothing on nested screens, because masterToken is never read there and stays null.
     */
    override fun refreshPages() {
        if (masterToken != null) {
            (binding as FragmentPageListComposeBinding).custAllPagesView.reload()
            loadPagesFromNetwork(masterToken!!)
        }
    }

    /**
     * A timeout reruns the same reload-and-request path as a manual refresh.
     */
    override fun onPageTimeout() {
        Log.d("CustomApp", "Time oujt")
        refreshPages()
    }
}
