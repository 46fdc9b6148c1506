/*
 * Shows a list of tags, either through a Compose screen or through a list view filled by a network
 * request. onViewCreated reads a stored token, sets up the title bar from the arguments and cached
 * settings, registers listeners, calls loadTags and observes two live-data results. loadTags turns
 * the cached tag settings into uiState and picks the path: uiType 0 hands the work to TagsScreen
 * in composeView, and any other value checks connectivity and requests tags with queryMap. Each
 * successful result goes through applyTagsJson, which rebuilds the tag maps and item list and
 * pushes them to allTagsView together with uiState.
 */
package app.customweb

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.api.Result
import app.network.api.SettingsCache
import app.belvavio.AMSCategoryValue
import app.belvavio.TagActionListener
import app.calnebex.android.network.models.ValueListFilter
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.Tags
import app.calnebex.android.ui.activities.HomeActivity
import app.pagelist.compose.TagItem
import app.ui.viewmodel.SplashViewModel
import colors.ColorParser
import app.network.repository.ApiService
import listeners.CategoryItemListener
import callbacks.ListCallback
import base.BaseFragment
import colors.ColorSwatch
import databinding.PostTagsComposeBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap

class TagsFragment : BaseFragment<PostTagsComposeBinding, SplashViewModel>(),
    TagActionListener, ListCallback, CategoryItemListener {

    /**
     * Read from shared preferences with "0" as the default, and treated as absent when it is "0"
     * or empty; loadTags reads it again before each request.
     */
    var masterToken: String? = null
    /**
     * When set from the arguments, this hides the header search button, so a tag list opened from
     * search cannot open another search.
     */
    private var fromSearch: Boolean = false
    /**
     * Rebuilt from scratch by applyTagsJson on every successful result and keyed by tag id; a
     * duplicate id overwrites the earlier entry, while tagItems keeps both items.
     */
    private var tagsById: HashMap<String, Tags> = hashMapOf()
    private var tagItems : ArrayList<TagItem> = arrayListOf()
    private var itemsById: HashMap<String, TagItem> = hashMapOf()
    /**
     * Holds the optional "search" argument and is passed both as viewModel.headers and as the
     * query of getAllTagsSearch.
     */
    private val queryMap: HashMap<String, String> = hashMapOf()
    /**
     * Shared with allTagsView through setTags; loadTags writes its layout and colours before
     * either path runs.
     */
    private val uiState = AMSCategoryValue(0)
    companion object {
        // Compared with uiState.uiType to choose the Compose path over the network-driven list
        // view.
        const val DEFAULT_LAYOUT = 0
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PostTagsComposeBinding {
        val binding = PostTagsComposeBinding.inflate(inflater, container, false)
        return binding
    }

    override fun createViewModel(): ApiService {
        val contentApi = apiFactory.createApi()
        return ApiService(contentApi)
    }

    override fun onDestroyBinding() {
    }

    /**
     * Runs loadTags again, so the layout choice, the connectivity check and the request are all
     * repeated.
     */
    override fun onConnected(){
        loadTags()
    }


    /**
     * The !! throws if the item has no id; the target list receives a one-element id list under
     * "tagId" and the tag name as its title.
     */
    override fun onTagClick(positionItem: TagItem) {
        val tagId = positionItem.id!!

        val myArrayList: ArrayList<String> = ArrayList()
        myArrayList.add(tagId)

        val tagPostsFragment = PostListFragment()
        val args = Bundle()
        args.putStringArrayList("tagId", myArrayList)
        args.putString("postTitle", positionItem.name)
        tagPostsFragment.arguments = args
        addFragment(tagPostsFragment)

    }
    override fun onArrowClick(tag: TagItem) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPreference =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // toString turns the string into its text form, so only the "0" default or an empty stored
        // value counts as missing.
        masterToken = sharedPreference.getString("masterToken", "0").toString()


        // Without a usable token nothing is configured: no title bar, no listener, no load and no
        // observers.
        if (masterToken!!.isNotEmpty() && masterToken!! != "0" && masterToken!!.isNotEmpty()) {
            binding.titleBar.setTitleBarHeading("Tags")
            binding.titleBar.setTitleBarListener(this@TagsFragment)

            try {

                // Fragment arguments can be null, so every lookup below uses safe calls.
                val intent = arguments
                try {
                    // The heading goes back to "Tags" first and is replaced only by a non-null
                    // "postTitle".
                    binding.titleBar.setTitleBarHeading("Tags")
                    if (intent?.containsKey("postTitle") == true) {
                        val postTitleV = intent.getString("postTitle")
                        if (postTitleV != null) {
                            binding.titleBar.setTitleBarHeading(postTitleV)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // MENU is set first and then replaced by NONE when the hosting HomeActivity
                // reports its menu as disabled.
                if (intent?.containsKey("fromBottom") == true) {
                    if (intent.getBoolean("fromBottom")) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }


                val settings =
                    SettingsCache.getInstance().loadSettings(requireContext())
                // Without settings the title bar keeps its defaults
                if (settings != null) {
                    try {
                        if (settings.tagsSettings != null) {
                            // Only a value of 1 shows search; null or any other value clears the
                            // right button, and a missing tagsSettings leaves it unchanged.
                            if (settings.tagsSettings?.showSearchInHeader != null) {
                                if (settings.tagsSettings?.showSearchInHeader == 1) {
                                    binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)

                                } else {
                                    binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                                }

                            } else {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                            }
                        }
                        // Runs after the search-button setup, so fromSearch can override a SEARCH
                        // button chosen from settings.
                        try {
                            if (intent?.containsKey("fromSearch") == true) {
                                fromSearch = intent.getBoolean("fromSearch")
                            }
                            if (intent?.containsKey("searchValue") == true) {
                                val search = intent.getString("searchValue")

                                // A "searchValue" key holding null stores the text "null" here.
                                queryMap.put("search", search.toString())
                            }
                            if (fromSearch) {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            // The listener is registered before loading so that retry and tag clicks from the view
            // reach this fragment.
            binding.allTagsView.setListener(this)
            loadTags()

            // The success value is serialized back to JSON and then parsed as a tag list; a
            // failure or any other result shows the timeout image.
            viewModel.tagsSearchLiveData.observe(viewLifecycleOwner) { result ->
                if (result is Result.Success) {
                    var categoryRes = Gson().toJson(result.value)
                    applyTagsJson(categoryRes)
                    binding.allTagsView.setViewMode("From Main")

                } else if (result is Result.Failure) {
                    binding.allTagsView.showErrorImage(app.calnebex.android.R.drawable.img_timeout, true)

                } else {
                    binding.allTagsView.showErrorImage(app.calnebex.android.R.drawable.img_timeout, true)
                }
            }
            // Handled the same way as the search results; applyTagsJson sets the view mode itself
            // on success.
            viewModel.tagsLiveData.observe(viewLifecycleOwner) { result ->
                if (result is Result.Success) {
                    var categoryRes = Gson().toJson(result.value)
                    applyTagsJson(categoryRes)
                } else if (result is Result.Failure) {
                    binding.allTagsView.showErrorImage(app.calnebex.android.R.drawable.img_timeout, true)

                } else {
                    binding.allTagsView.showErrorImage(app.calnebex.android.R.drawable.img_timeout, true)
                }
            }
        }
    }

    override fun onCategoryItemClicked(positionItem: TagItem) {

    }
    /**
     * Replaced with an empty list on each applyTagsJson call.
     */
    var list = mutableListOf<TagItem>()
    /**
     * Invoked from the view's timeout retry and repeats the full loadTags path.
     */
    override fun onRefresh() {
        android.util.Log.d("CustomApp", "On Time out clicked")
        loadTags()
    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onSearchClosed() {

    }

    override fun setFilter(filter: ValueListFilter) {
    }

    override fun showError() {

    }

    override fun savePost(post: GetAllPagesResponseList) {

    }

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
        handleLeftButton(button, this)
    }

    override fun onBackPressed() {

    }

    /**
     * Only SEARCH reacts, opening SearchFragment flagged as coming from the tags screen.
     */
    override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.SEARCH) {
            val targetFragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("fromTags", true)
            targetFragment.arguments = bundle
            addFragment(targetFragment)
        }

    }


    /**
     * Example: [{"id":"5","name":"News"}] gives tagsById["5"], itemsById["5"] and one TagItem with
     * id "5" and name "News". Any exception, such as malformed JSON or a null id, is printed and
     * setTags is skipped, but the fields may already hold partly rebuilt data.
     */
    private fun applyTagsJson(categoryRes: String){
        try {
            val gson = Gson()
            // Parses the string as a collection of Tags, which is then used as a mutable list.
            val myType = object : TypeToken<Collection<Tags?>?>() {}.type
            val datumList: MutableList<Tags> = gson.fromJson(categoryRes, myType)
            tagsById = hashMapOf()
            list = mutableListOf()
            tagItems = arrayListOf()
            itemsById = hashMapOf()

            for (i in datumList.indices) {
                val tags = datumList[i]

                // A null id throws here, before the inner try below, so the whole rebuild stops.
                tagsById[datumList[i].id!!] = tags
                val item = TagItem()
                item.name = tags.name
                item.id = tags.id

                tagItems.add(item)
                try {
                    itemsById[tags.id!!] = item
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding.allTagsView.setTags(tagItems, uiState)
            binding.allTagsView.setViewMode("From Main")
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }
    private fun loadTags(){
        viewModel.listener = this
        // With no cached settings, uiState keeps its current uiType and colours.
        val settings = SettingsCache.getInstance().loadSettings(requireContext())

        if (settings != null) {
            if (settings.tagsSettings != null) {
                // "layout-1" and any unknown value map to uiType 0 (Compose) and "layout-2" maps
                // to 1; a missing tagsSettings maps to 2 with black text.
                if (settings.tagsSettings?.layout == "layout-1") {
                    uiState.uiType = 0

                } else if (settings.tagsSettings?.layout == "layout-2") {
                    uiState.uiType = 1

                } else {
                    uiState.uiType = 0

                }
                uiState.backgroundColor =
                    ColorParser.parseColor(settings.tagsSettings?.backgroundColorObject?.app_data)
                // Takes the first colour of the parsed palette, or an empty ColorSwatch when there
                // is none.
                uiState.textColor = ColorParser.parseColor(
                    settings.tagsSettings?.textColorObject?.app_data
                )?.colors?.firstOrNull() ?: ColorSwatch()
                uiState.imageOverlayColor =
                    ColorParser.parseColor(settings.tagsSettings?.textBgColorObject?.app_data)
            } else {
                uiState.uiType = 2
                uiState.textColor = ColorParser.parseHexPalette("#000000").colors?.get(0) ?: ColorSwatch()
            }
        }

        // This path starts no request here; the view model gets the query map and context, and
        // TagsScreen receives this fragment.
        if (uiState.uiType == DEFAULT_LAYOUT) {
            viewModel.headers = queryMap
            viewModel.context = requireContext()
            binding.composeView.setContent {
                TagsScreen(this@TagsFragment)
            }

        } else {
            val connectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
            // Only Wi-Fi or cellular counts as connected; no network or any other transport, such
            // as ethernet, shows the no-internet image.
            if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ))
            ) {
                val sharedPreference =
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                masterToken = sharedPreference.getString("masterToken", "0").toString()
                // Without a token no request is made and no loading indicator appears, although
                // the headers are still assigned.
                if (masterToken!!.isNotEmpty() && masterToken!! != "0" && masterToken!!.isNotEmpty()) {
                    binding.allTagsView.showLoading(true)
                    viewModel.getAllTagsSearch(masterToken!!, queryMap)
                }
                viewModel.headers = queryMap

            } else {

                binding.allTagsView.showErrorImage(app.calnebex.android.R.drawable.img_no_internet, true)

            }
        }
    }

}
