/*
 * Shows a category browser in three modes chosen from the fragment arguments: the root list loaded
 * from the API, a subcategory list handed over through SettingsCache.pageEntries, or search
 * results filtered from a flat cached list. On the root path, fetchCategories starts the request
 * and the categoriesLiveData observer turns the result into TagItem objects. indexCategory files
 * them by level, nestChildren links children into parents, and the level-0 items are drawn by
 * renderPages. The flat item list is kept in SettingsCache.postEntries and in shared preferences
 * so a later search screen can filter it without a request. loadSettings rebuilds displaySettings
 * before each render, and onTagClick reads it to decide between opening posts and opening
 * subcategories.
 */
package app.customweb

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.network.api.Result
import app.network.api.SettingsCache
import app.calnebex.android.R
import app.calnebex.android.network.response.Categories
import app.calnebex.android.ui.activities.HomeActivity
import base.BaseFragment
import androidx.viewbinding.ViewBinding
import app.belvavio.AMSCategoryValue
import app.belvavio.EmptyPageListContent
import app.belvavio.PageListContent
import app.belvavio.TagActionListener
import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import databinding.CategoryFragmentBinding
import androidx.compose.ui.graphics.RectangleShape
import app.pagelist.compose.TagItem
import kotlinx.coroutines.launch
import listeners.CategoryItemListener
import colors.ColorSwatch
import colors.ColorParser
import app.ui.placeholder.PlaceholderScreens
import app.network.repository.ApiService
import androidx.compose.foundation.shape.RoundedCornerShape
import theme.ColorConverters
import app.ui.viewmodel.SplashViewModel

/**
 * Host fragment for [AMSCategoryComposeView].
 *
 * Handles:
 *  - Loading settings and mapping them to [AMSCategoryValue] overrides
 *  - Fetching categories from the CMS API and building the nested [TagItem] tree
 *  - Showing subcategories from [SettingsCache.pageEntries] and search results from [SettingsCache.postEntries]
 */
class CategoryListFragment : BaseFragment<ViewBinding, SplashViewModel>(), TagActionListener, CategoryItemListener {

    /**
     * Read from shared preferences with "0" as the missing-value marker; a fetch starts only when
     * it is non-empty and not "0".
     */
    lateinit var masterToken: String
    /**
     * Set only on subcategory screens, to the same list that is rendered from
     * SettingsCache.pageEntries.
     */
    var savedCategoryList: List<TagItem>? = null
    /**
     * True when the arguments ask for search mode; it hides the search button and filters cached
     * items instead of fetching.
     */
    var fromSearch = false
    /**
     * True on screens opened by openSubcategories; it blocks the API load here and in onConnected.
     */
    var fromCategory = false
    /**
     * Matched without regard to case against each cached item's title; a null value skips the
     * search rendering entirely.
     */
    var searchValue: String? = ""

    /**
     * Every category from the last successful response, keyed by id; it is reset before each
     * rebuild.
     */
    var categoriesById: HashMap<String, Categories> = hashMapOf()
    /**
     * Despite the name, receives every indexed category at every level, in response order; this
     * flat list is what search filters.
     */
    var topLevelItems: ArrayList<TagItem> = arrayListOf()
    var displayItems: ArrayList<TagItem> = arrayListOf()
    /**
     * Maps a level number to that level's items keyed by category id; nestChildren expects keys
     * from 0 up to size - 1 with no gaps.
     */
    var itemsByLevel: HashMap<Int, HashMap<String, TagItem>> = hashMapOf()
    /**
     * Replaced with a fresh instance on every loadSettings call, so no earlier setting carries
     * over.
     */
    var displaySettings  = AMSCategoryValue()
    /**
     * False for subcategory screens; loadSettings copies it into showRefresh so that only the root
     * list offers refresh.
     */
    var isRootLevel = true

    // ── Setup ─────────────────────────────────────────────────────────────────

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val v = inflater.inflate(
            R.layout.fragment_post_category_compose,
            container,
            false
        )
        return CategoryFragmentBinding.bind(v)
    }

    override fun createViewModel() =
        ApiService(api = apiFactory.createApi())

    override fun onDestroyBinding() {}

    // ── Init ──────────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = this.arguments
        (binding as CategoryFragmentBinding).custAllPagesView.setPageListener(this)

        // The shared cache is created on first use; the same null check is repeated before each
        // later access.
        if (SettingsCache.instance == null)
            SettingsCache.instance = SettingsCache()
        SettingsCache.instance!!.loadSettings(requireContext())
        val skipToNormal = false
        try {
            (binding as CategoryFragmentBinding).titleBarPage.setTitleBarHeading("Category")
            (binding as CategoryFragmentBinding).titleBarPage.setTitleBarListener(this)
            // A caller-supplied "postTitle" replaces the default "Category" heading.
            if (bundle != null && bundle.containsKey("postTitle")) {
                bundle.getString("postTitle")?.let { (binding as CategoryFragmentBinding).titleBarPage.setTitleBarHeading(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (bundle != null && bundle.containsKey("fromCategory")) {
                fromCategory = bundle.getBoolean("fromCategory")
                val categoryTitle: String? = bundle.getString("categoryTitle")

                // Subcategory mode reads the children that openSubcategories stored in the cache
                // just before it pushed this fragment, so pageEntries must already be set here.
                if (fromCategory) {
                    isRootLevel = false
                    if (SettingsCache.instance == null)
                        SettingsCache.instance = SettingsCache()
                    val pageEntries = SettingsCache.instance!!.pageEntries!!
                    savedCategoryList = pageEntries
                    renderPages(pageEntries as MutableList<TagItem>)
                    (binding as CategoryFragmentBinding).titleBarPage.setTitleBarHeading(categoryTitle!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The category settings decide whether the title bar gets a search button: a
        // showSearchInHeader value of 1 shows it, and any other value hides it.
        if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
        val appSettings = SettingsCache.instance!!.loadSettings(requireContext())
        if (appSettings != null) {
            if (appSettings.categorySettings != null) {
                if (appSettings.categorySettings?.showSearchInHeader == 1)
                    (binding as CategoryFragmentBinding).titleBarPage.setRightButton(AMSTitleBar.RightButton.SEARCH)
                else
                    (binding as CategoryFragmentBinding).titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)
            }
            try {
                if (bundle != null && bundle.containsKey("fromSearch"))
                    fromSearch = bundle.getBoolean("fromSearch")
                if (bundle != null && bundle.containsKey("searchValue"))
                    searchValue = bundle.getString("searchValue")
                // A search results screen hides the search button so that search is not opened
                // again from inside itself.
                if (fromSearch)
                    (binding as CategoryFragmentBinding).titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Search flow
        if (fromSearch) {
            if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
            val cache = SettingsCache.instance!!
            // When the in-memory list is missing, it is restored from the JSON that the root load
            // saved under "categoriesData", with "0" meaning nothing was saved.
            if (cache.postEntries == null) {
                val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val categoriesData = prefs.getString("categoriesData", "0").toString()
                val gson = Gson()
                if (categoriesData != "0") {
                    cache.postEntries = gson.fromJson<List<TagItem>>(categoriesData, object : TypeToken<List<TagItem>>() {}.type)
                }
            }
            val postEntries = cache.postEntries
            // The filter matches substrings without regard to case, so a search for "shoe" matches
            // a title of "Running Shoes"; a missing title is treated as "".
            if (searchValue != null) {
                val filtered = postEntries?.filter {
                    (it.title ?: "").lowercase().contains(searchValue!!.lowercase())
                }
                Log.d("CustomApp", "Inside ---- ${filtered?.size}")
                // An empty or missing result shows the no-data view instead of an empty list.
                if (filtered != null && filtered.isNotEmpty() && !skipToNormal) {
                    renderPages(filtered as MutableList<TagItem>)
                } else {
                    (binding as CategoryFragmentBinding).custAllPagesView.showNoDataSearch()
                }
            }
        }
        else if (!fromCategory) {
            // Main load — fetch from API
            val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // Loading the root list needs the stored token; without one, no request is made and
            // the loading state is left as it was.
            masterToken = prefs.getString("masterToken", "0").toString()
            if (masterToken.isNotEmpty() and (masterToken != "0"))
                fetchCategories(masterToken)

            try {
                // "fromBottom" sets the MENU button first, then keeps it only when the host
                // HomeActivity has the menu enabled and otherwise sets NONE; missing arguments
                // throw here and are caught below.
                if (bundle!!.getBoolean("fromBottom")) {
                    (binding as CategoryFragmentBinding).titleBarPage.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    val activity = requireActivity() as HomeActivity
                    if (activity.isMenuEnabled())
                        (binding as CategoryFragmentBinding).titleBarPage.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    else
                        (binding as CategoryFragmentBinding).titleBarPage.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            (viewModel as SplashViewModel).categoriesLiveData.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        val gson = Gson()
                        // The result value is serialized and parsed back with Gson so that it can
                        // be read as a list of Categories.
                        val elements = gson.toJson(result.value)
                        try {
                            val type = object : TypeToken<Collection<Categories?>?>() {}.type
                            val categoriesList: List<Categories> = Gson().fromJson(elements, type)
                            Log.d("CustomApp", "${categoriesList.size}e")

                            // All four collections are replaced before indexing, so a refresh
                            // rebuilds the tree instead of adding duplicates to it.
                            categoriesById = HashMap()
                            topLevelItems = ArrayList()
                            displayItems = ArrayList()
                            itemsByLevel = HashMap()

                            for (category in categoriesList) {
                                // A null id throws here, and the catch below then drops the whole
                                // update, including the render and the cache write.
                                categoriesById[category.id!!] = category
                                indexCategory(category, 0)
                            }
                            // Children are nested before the level-0 items are copied out, so each
                            // displayed root item already carries its full subtree.
                            nestChildren()

                            // Only level-0 items are shown; for example, roots A and B with child
                            // C under A give a displayItems list of [A, B], and C is reached
                            // through A.children.
                            itemsByLevel[0]?.forEach { (_, item) ->
                                displayItems.add(item)
                            }
                            if (displayItems.size > 1) {
                                displayItems.sortWith(PositionTitleComparator())
                            }
                            renderPages(displayItems)
                            // The flat list of every level is cached in memory and in preferences
                            // for the search flow that runs when postEntries is empty.
                            SettingsCache.instance!!.postEntries = topLevelItems
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                                .putString("categoriesData", gson.toJson(topLevelItems)).apply()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    is Result.Failure -> {
                        if (result.isNetworkError) (binding as CategoryFragmentBinding).custAllPagesView.showNoDataSearch()
                        else requireActivity()
                        (binding as CategoryFragmentBinding).custAllPagesView.showNoDataSearch()
                    }
                    else -> {
                        requireActivity()
                        (binding as CategoryFragmentBinding).custAllPagesView.showNoDataSearch()
                    }
                }
                (binding as CategoryFragmentBinding).custAllPagesView.hideLoading()
            }
        }
    }

    // ── Data fetch ────────────────────────────────────────────────────────────

    fun fetchCategories(token: String) {
        // 1) load settings
        loadSettings()

        // 2) set the overrides in the compose view *before* any data updates
        (binding as CategoryFragmentBinding).custAllPagesView.showLoading(displaySettings)

        // Connected only over Wi-Fi or cellular
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // An active network that reports no capabilities also counts as offline, and so does one
        // with only other transports, such as ethernet.
        val isConnected = if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else false

        // 3) kick off the network + viewModel call
        if (isConnected) {
            (viewModel as SplashViewModel).apply {
                // The launch only triggers the request; its result comes back through the
                // categoriesLiveData observer registered in onViewCreated.
                viewModelScope.launch {
                    getAllCategories(token)
                }
            }
        } else {
            (binding as CategoryFragmentBinding).custAllPagesView.showNoNetwork()
            (binding as CategoryFragmentBinding).custAllPagesView.hideLoading()
        }
    }
    /**
     * Recurses with level + 1 until it equals the category's own level, so a category with level 2
     * is visited at 0, 1 and 2 and filed only at 2. The same TagItem object goes into both
     * topLevelItems and itemsByLevel, so children attached later are visible from both.
     */
    fun indexCategory(category: Categories, level: Int) {
        try {
            val item = TagItem()
            if (category.level == level) {
                item.title = category.name
                item.name = category.name
                item.id = category.id
                item.parentId = category.parent
                // The image URL is built through the cache only when the category has an image;
                // otherwise imageUrl stays unset.
                if (category.image != null) {
                    if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                    item.imageUrl = SettingsCache.instance!!.buildCustomCmsUrl(category.image?.sourceFile)
                }
                topLevelItems.add(item)
                var levelItems = HashMap<String, TagItem>()
                try {
                    // An existing map for this level is reused so that earlier categories at the
                    // same level are kept.
                    if (itemsByLevel.containsKey(level)) levelItems = itemsByLevel[level]!!
                    levelItems[category.id!!] = item
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                itemsByLevel[level] = levelItems
            } else indexCategory(category, level + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works from the deepest level up to level 1 and attaches each item to its parent one level
     * above. Because deeper levels are handled first, a level-2 item is already inside its level-1
     * parent when that parent is attached to a root. With levels 0, 1 and 2, the loop runs for
     * level 2 and then level 1.
     */
    fun nestChildren() {
        try {
            // Using the map size as the deepest level assumes the levels are numbered 0 to size -
            // 1.
            var level = itemsByLevel.size - 1
            while (level > 0) {
                val parentLevel = level - 1
                val levelItems = itemsByLevel[level]
                val parentGroup = itemsByLevel[parentLevel]!!
                levelItems!!.forEach { (_, item) ->
                    val parentId = item.parentId
                    // An item whose parentId is not found on the level directly above is left
                    // unattached and does not appear under any parent.
                    if (parentId in parentGroup) {
                        val parent = parentGroup[parentId]
                        if (parent?.children != null) {
                            val siblings = parent.children!!
                            if (siblings.isNotEmpty()) {
                                // A new list is built from the existing children plus this item
                                // and then assigned, rather than changing parent.children in
                                // place.
                                val children = ArrayList<TagItem>().apply { addAll(siblings) }
                                children.add(item)
                                parent.children = children
                                parentGroup[parentId!!] = parent
                            }
                        } else {
                            // The first child found creates a one-item list.
                            parent!!.children = listOf(item)
                            parentGroup[parentId!!] = parent
                        }
                    }
                }
                level--
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The post list receives the category ids as a string list under "categoryId" and its heading
     * under "postTitle".
     */
    fun openPostList(title: String, categoryIds: ArrayList<String>) {
        val fragment = PostListFragment()
        val bundle = Bundle().apply {
            putStringArrayList("categoryId", categoryIds)
            putString("postTitle", title)
        }
        fragment.arguments = bundle
        addFragment(fragment)
    }

    /**
     * Does nothing when the item has no children. Otherwise it stores them in the shared cache,
     * where the new fragment's onViewCreated reads them in subcategory mode.
     */
    fun openSubcategories(position: TagItem) {
        position.children?.let { children ->
            if (children.isNotEmpty()) {
                if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                SettingsCache.instance!!.pageEntries = children
                val fragment = CategoryListFragment()
                val bundle = Bundle().apply {
                    putBoolean("fromCategory", true)
                    putString("categoryTitle", position.title)
                }
                fragment.arguments = bundle
                addFragment(fragment)
            }
        }
    }

    /**
     * Reloads settings first, so the colours, ratio and shape always come from the current cached
     * settings before the compose view is updated.
     */
    fun renderPages(pages: MutableList<TagItem>) {
        loadSettings()
        val settings = displaySettings
        val composeView = (binding as CategoryFragmentBinding).custAllPagesView
        composeView.pageList = pages
        composeView.categoryValue = settings
        composeView.isTextInSide = settings.isTextInSide
        composeView.backgroundColor = ColorConverters.toComposeColor(settings.backgroundColor)
        composeView.imageOverlayColor = ColorConverters.toComposeColor(settings.imageOverlayColor)
        composeView.tileBackColor = ColorConverters.toComposeColor(settings.tileBackColor)
        composeView.textColor = ColorConverters.toTextColor(settings.textColor)
        composeView.showImage = settings.showImage

        // imageRatio → aspect ratio
        val ar = when (settings.imageRatio) {
            "3:4" -> 3f / 4f
            "4:3" -> 4f / 3f
            "16:9" -> 16f / 9f
            "9:16" -> 9f / 16f
            else -> 1f
        }
        // The aspect ratio is assigned before the tile shape because the "circle" shape is built
        // from composeView.aspectRatio.
        composeView.aspectRatio = ar

        // imageShape → tile shape
        composeView.tileShape = when (settings.imageShape) {
            "circle" -> PlaceholderScreens.AspectRatioOvalShape(composeView.aspectRatio)
            "square", "sharp_corner" -> RectangleShape
            "rounded_corner" -> RoundedCornerShape(20)
            else -> RoundedCornerShape(20)
        }
        // A non-empty list is drawn through PageListContent; an empty list hides loading and shows
        // EmptyPageListContent. Nothing is drawn when contentView is null.
        if (pages.size > 0) {
            composeView.contentView?.apply { setContent { PageListContent(composeView, settings, pages) } }
        }else {
            composeView.hideLoading()
            composeView.contentView?.apply { setContent { EmptyPageListContent(composeView) } }
        }

        (binding as CategoryFragmentBinding).custAllPagesView.setPageListener(this@CategoryListFragment)
    }

    /**
     * Maps the cached category settings onto a fresh AMSCategoryValue. If the settings cannot be
     * loaded, the method returns early and the defaults stay in place.
     */
    fun loadSettings() {
        displaySettings = AMSCategoryValue()

        if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
        val settings = SettingsCache.instance!!.loadSettings(requireContext()) ?: return

        if(settings.categorySettings!=null) {

            val categorySettings = settings.categorySettings

            displaySettings.isInverted = false

            // uiType 1 comes from layout-2 and layout-3 only; layout-5 is the only layout that
            // sets isInverted. onTagClick relies on both values.
            when (categorySettings?.layout) {
                "layout-1" -> {
                    displaySettings.uiType = 0
                    displaySettings.uiLayout = 1
                    displaySettings.hasBackground = false
                }

                "layout-2" -> {
                    displaySettings.uiType = 1
                    displaySettings.uiLayout = 1
                }

                "layout-3" -> {
                    displaySettings.uiType = 1
                    displaySettings.uiLayout = 1
                    displaySettings.isTextInSide = true
                }

                "layout-4" -> {
                    displaySettings.uiType = 0
                    displaySettings.uiLayout = 1
                    displaySettings.hasBackground = true
                }
                "layout-5" -> {
                    displaySettings.uiType = 0
                    displaySettings.uiLayout = 1
                    displaySettings.hasBackground = true
                    displaySettings.isInverted = true
                }

                else -> {
                    displaySettings.uiType = 0
                    displaySettings.uiLayout = 1
                }
            }
            // The text colour takes the first swatch of the parsed value and falls back to a
            // default ColorSwatch when nothing parses.
            displaySettings.backgroundColor = ColorParser.parseColor(categorySettings?.backgroundColorObject?.app_data)
            val textSwatch: ColorSwatch =
                ColorParser.parseColor(settings.categorySettings?.textColorObject?.app_data)
                    ?.let { it.colors?.firstOrNull() }
                    ?: ColorSwatch()
            displaySettings.textColor = textSwatch

            // The overlay colour is replaced only when the settings supply one, so otherwise the
            // AMSCategoryValue default stays.
            if (settings.categorySettings?.imageOverlayColorObject?.app_data != null) {
                displaySettings.imageOverlayColor = ColorParser.parseColor(settings.categorySettings?.imageOverlayColorObject?.app_data)
            }
            displaySettings.tileBackColor = ColorParser.parseColor(settings.categorySettings?.tileBackColorObject?.app_data)
            displaySettings.imageRatio = settings.categorySettings?.imageRatio
            displaySettings.imageShape = settings.categorySettings?.imageShape
            displaySettings.colCount = settings.categorySettings?.columnCount
            // Images are shown only when showCategoryImage is exactly 1.
            displaySettings.showImage = settings.categorySettings?.showCategoryImage == 1
            displaySettings.showRefresh = isRootLevel
        }
        else
        {
            displaySettings.uiType = 0
            displaySettings.uiLayout = 1
            displaySettings.hasBackground = false
            displaySettings.showImage = false
            displaySettings.showRefresh = isRootLevel
            // Without category settings, text falls back to the first swatch of a black palette.
            displaySettings.textColor = (ColorParser.parseHexPalette("#000000").colors?.get(0)
                ?: ColorSwatch())
        }
    }

    // ── TagActionListener ─────────────────────────────────────────────────────

    override fun onTagClick(position: TagItem) {
        // A tap opens the post list for this single category id, unless the layout allows drilling
        // down and the item has children.
        val categoryId = position.id
        val categoryIds: ArrayList<String> =  arrayListOf()
        categoryIds.add(categoryId!!)
        val settings = displaySettings
        // Layouts with uiType 1, and layout-5 through isInverted, open subcategories for items
        // that have children. Under layout-1, for example, a parent category still opens its post
        // list.
        if (settings.uiType == 1) {
            if (position.children.isNullOrEmpty())
                openPostList(position.title ?: "", categoryIds)
            else
                openSubcategories(position)
        } else if ((settings.uiType == 0) && settings.isInverted) {
            if (position.children.isNullOrEmpty())
                openPostList(position.title ?: "", categoryIds)
            else
                openSubcategories(position)
        } else {
            openPostList(position.title ?: "", categoryIds)
        }
    }

    override fun onTextChanged(text: String) {}
    override fun onLoadMore() {}
    override fun onReload() {}
    /**
     * Pull-to-refresh goes through the same path as a restored connection.
     */
    override fun onRefresh() { onConnected() }
    override fun onConnected() {
        (binding as CategoryFragmentBinding).custAllPagesView.showLoading(displaySettings)
        // Subcategory screens have no token-based source, so only the root screen fetches again.
        if (!fromCategory) {
            val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            masterToken = prefs.getString("masterToken", "0").toString()
            if (masterToken.isNotEmpty() and (masterToken != "0"))
                fetchCategories(masterToken)
        }
    }

    /**
     * The arrow opens the children directly, whatever the layout; openSubcategories does nothing
     * when there are no children.
     */
    override fun onArrowClick(position: TagItem) {
        Log.d("CustomApp","Arrow click")
        openSubcategories(position)
    }

    override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {
        // Only the SEARCH button does anything here. It opens SearchFragment with search and post
        // flags set.
        if (button == AMSTitleBar.RightButton.SEARCH) {
            val fragment = SearchFragment()
            val bundle = Bundle().apply {
                putBoolean("fromSearch", true)
                putBoolean("fromPost", true)
            }
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
        // The left button is passed unchanged to handleLeftButton.
        handleLeftButton(button, this)
    }
}
