/*
 * Shows one CMS page or post as a list of typed blocks, and offers the same screen again for
 * linked pages and posts. On view creation it reads the page or post id from the arguments and
 * tries the shared SettingsCache. If nothing is cached it asks SplashViewModel to fetch the
 * record, and the results come back through two LiveData observers. setPageData then merges global
 * and per-record display flags through loadPostSettings and turns each content entry into a
 * PostItem for AMSPageDetailView. For posts it may also start a paged related-posts query. Clicks
 * from the view come back through the PageListener overrides, which open other fragments or
 * activities.
 */
package fragments

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.calnebex.android.R
import app.calnebex.android.network.models.AttributeValues
import app.calnebex.android.network.models.ValueListFilter
import app.calnebex.android.network.response.AttributesData
import app.calnebex.android.network.response.AuthorData
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.settingsResponse.PostSettings
import app.calnebex.android.network.response.settingsResponse.SettingsResponse
import app.calnebex.android.ui.activities.GalleryActivity
import app.calnebex.android.ui.activities.HomeActivity
import base.BaseFragment
import callbacks.ListCallback
import colors.ColorParser
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import app.network.api.ApiFactory
import app.network.api.ContentApi
import app.network.api.Result
import app.network.api.SettingsCache
import databinding.PageDetailBinding
import java.text.SimpleDateFormat
import java.util.HashMap
import kotlinx.coroutines.launch
import pagelist.ListState
import pagelist.PageItemList
import pagelist.PageListener
import pagelist.PostItem
import related.RelatedPost
import app.network.repository.ApiService
import terms.TermItem
import app.ui.viewmodel.SplashViewModel
import app.customweb.ContentPositionComparator
import app.customweb.CustomWebFragment
import app.customweb.PostListFragment
import app.customweb.SubmitListCollector

/**
 * Acts as the listener for AMSPageDetailView clicks and as the ListCallback that SplashViewModel
 * reports related-post load failures to. The display flags below are mutable state: onViewCreated
 * sets some of them and loadPostSettings rewrites others, before or during each setPageData pass.
 */
class PageDetailFragment : BaseFragment<PageDetailBinding, SplashViewModel>(), PageListener, ListCallback {

    /**
     * Starts false, and only loadPostSettings sets it. setPageData reads it to decide whether a
     * post heading gets the author name and avatar.
     */
    var showAuthor = false
    var showRelatedPosts = false
    /**
     * Decides which related-posts filter loadPostSettings builds. The values it handles are
     * "categories", "tags", "authors" and "featured"; any other value turns related posts off.
     */
    var relatedTo: String? = null
    var showPublishDate = false
    /**
     * Set only when relatedTo is "authors". getPostDataSort then sends it as the "author" query
     * parameter.
     */
    var authorId: String? = null
    var showAttributesOnDetailPage = false
    var showAttributesAsList = false
    /**
     * Stays false for cached records and becomes true once post details arrive from the network.
     * While false, the attribute block keeps only attributes and terms found in the cached
     * attribute table. While true, it keeps those whose deletedAt is null.
     */
    var attributesLoaded = false
    /**
     * Filled in onViewCreated only when the settings' implementationVersion is not "1".
     */
    var topAdView: LinearLayout?=null
    var showCenterCropImages = false
    /**
     * These defaults (0 top, 16 on the other sides) are replaced in onViewCreated from the post
     * settings. They are applied only when fromPost is true.
     */
    var sectionTopMargin = 0
    var sectionLeftMargin : Int = 16
    var sectionRightMargin : Int =16
    var sectionBottomMargin : Int =16

    /**
     * The record currently shown. It is filled from the cache in onViewCreated and replaced
     * whenever a fetch succeeds. loadPostSettings reads its per-record flags and related-post
     * sources.
     */
    var pageResponse: GetAllPagesResponseList? = null
    var pageId: String? = null
    var postId: String? = null
    /**
     * Chooses post mode. It affects the title rendering, gallery type, tags, margins, related
     * posts and which settings onViewCreated loads.
     */
    var fromPost = false
    /**
     * Read from shared preferences before each fetch. When nothing is stored it falls back to "0".
     */
    var masterToken: String? = null
    /**
     * Filled by loadPostSettings and joined into comma-separated filters by getPostDataSort.
     */
    var categoryIds: ArrayList<String>? = null
    var tagIds: ArrayList<String>? = null
    var showCategories=false
    var showTags=false
    val attributesMap = HashMap<String,AttributesData?>()
    /**
     * Filled lazily from SettingsCache on the first getAttributeValue call. After that it is
     * reused, so it reflects the cache as it was at that moment.
     */
    var attributeValues = HashMap<String, AttributeValues>()
    /**
     * Only 0, 1 and 2 are accepted; any other value makes getPostDataSort throw. loadPostSettings
     * sets 2 when relatedTo is "featured".
     */
    var sortMode = 1 // 0 = asc, 1 = desc, 2 = featured
    /**
     * One map lives for the fragment's lifetime and is handed to the view model as is. Keys
     * written by an earlier getPostDataSort call, such as the featured or category filters, stay
     * in it.
     */
    val queryParams = HashMap<String,String>()
    /**
     * Defaults to true but is recomputed from pageResponse in every loadPostSettings call. When it
     * ends up true, the record's own flags replace the global post settings.
     */
    var overridePostMaster = true
    /**
     * Passed to every image and gallery item. Set from the post settings only in post mode, so
     * pages keep the empty default.
     */
    var imageShape: String? = ""
    /**
     * Opens a data URL by pushing a DataUrlFragment, with the URL stored under the "DataUrl"
     * argument.
     */
    override fun openDataUrl(url: String) {
        val fragment: Fragment = DataUrlFragment()
        val args = Bundle()
        args.putString("DataUrl",url )
        fragment.arguments = args
        addFragment(fragment)
    }
    companion object {
        const val DEFAULT_CODE = 0
    }


    /**
     * Inflates the layout by hand and finds the custom page view. If the view is absent it throws
     * a NullPointerException naming the missing resource, so a layout change fails right away
     * instead of later. The root is cast to FrameLayout, which the binding constructor requires.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding {
        val rootView = inflater.inflate(R.layout.fragment_pages_detail, container, false)
        val custPagesView: AMSPageDetailView =
            ViewBindings.findChildViewById<AMSPageDetailView>(rootView, R.id.custPagesView) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.custPagesView
                    )
                )
            )
        return PageDetailBinding(
            rootView as FrameLayout,
            custPagesView
        )
    }

    /**
     * Every call builds a new ContentApi through ApiFactory and wraps it in an ApiService.
     */
    override fun createViewModel(): ApiService {
        val apiInterface = ApiFactory.createApi()
        return ApiService(apiInterface)
    }

    override fun setupViews() {
    }


    /**
     * Looks up display data in the cached attribute table. If only attributeId is given, it
     * returns a ListState with that attribute's label and icon name. If valueId is also given, it
     * scans that attribute's values and returns a ListState labelled with the matching value's
     * name. For example, ("a1", null) gives the label of "a1", and ("a1", "v3") gives the name of
     * value "v3". It returns null when the attribute or value is absent, when the table is empty,
     * or when any lookup throws.
     */
    fun getAttributeValue(attributeId:String?,valueId:String?):ListState? {
         var listState:ListState?=null
        try{
            // The table is loaded only while it is empty. If the cache holds no table, the !!
            // throws, the catch below swallows it, and the method returns null.
            if(attributeValues.size==0) {
                if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                val settingsCache = SettingsCache.instance!!
                attributeValues = settingsCache.attributesCache!!
            }
            if(attributeValues.size>0) {
                if (attributeId != null && attributeValues.containsKey(attributeId) && valueId == null) {
                    val attributeVal = attributeValues[attributeId]
                    listState = ListState()
                    listState.label = attributeVal?.aLabel
                    listState.icon = attributeVal?.aIconName
                } else if (valueId != null && attributeId != null && attributeValues.containsKey(attributeId)) {
                    val aValues = attributeValues[attributeId]
                    val valueList = aValues?.attributeList!!
                    for (attrValues in valueList) {
                        if (attrValues.id == valueId) {
                            listState = ListState()
                            listState.label = attrValues.name
                            return listState
                        }
                    }
                    // No value id matched, so listState is still null here.
                    return listState
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        return listState
    }

    /**
     * Fetches a page through SplashViewModel. The result arrives later on the pageDetails LiveData
     * that onViewCreated observes, and that observer calls setPageData or onNoDataFound. The
     * loader is shown before the network check, so the no-internet state replaces it when offline.
     */
    fun getPageDetails(pageId: String) {
        val sharedPreferences = this.requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        masterToken = sharedPreferences.getString("masterToken", "0").toString()
        binding.custPagesView.showLoading()
        val connectivityManager =
            this.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        // Only Wi-Fi and cellular transports count as online, so a network with any other
        // transport takes the no-internet path. When there are no capabilities at all, the == true
        // comparison turns the null into false.
        val isNetworkAvailable = networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } == true

        if (isNetworkAvailable) {
            val viewModel = viewModel as SplashViewModel
            // The token is copied into a val so that the coroutine does not read the mutable field
            // later.
            val token = masterToken!!
            viewModel.viewModelScope.launch {
                viewModel.fetchPageDetails(token, pageId)
            }
        } else {
            // Handle no network availability
            binding.custPagesView.showNoInternet()
        }
    }
    /**
     * Builds the related-posts query and starts collecting the paged results. It takes the
     * category ids, tag ids, author id and sortMode that loadPostSettings prepared, writes them
     * into queryParams and hands that map to the view model. Each page emitted by pagingFlow is
     * pushed into the view.
     */
    fun getPostDataSort() {
        val params = HashMap<String, String>()
        val sharedPreferences = this.requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        masterToken = sharedPreferences.getString("masterToken", "0").toString()
        // The "0" fallback has length 1, so this check passes whenever no token was stored.
        if (masterToken!!.length > 0) {
            var categories: String = ""
            if(categoryIds!=null && categoryIds!!.size>0) {
                // Joins the ids with commas. For example, ["3", "7"] becomes "3,7"; an empty or
                // null list leaves the string empty and no filter is added.
                for ((index, id) in categoryIds!!.withIndex()) {

                    categories = if (index == 0) {
                        id
                    } else {
                        categories + "," + id
                    }
                }
            }
            var tagsId: String = ""
            if(tagIds!=null && tagIds!!.size>0) {
                for ((index, id) in tagIds!!.withIndex()) {

                    tagsId = if (index == 0) {
                        id
                    } else {
                        tagsId + "," + id
                    }
                }
            }

            // Maps sortMode 0, 1 and 2 to "asc", "desc" and "featured"; any other value throws
            // here.
            val sortType:String= when (sortMode) {
                0 -> "asc"
                1 -> "desc"
                2 -> "featured"
                else -> throw NoWhenBranchMatchedException()
            }
            // Featured mode also asks for featured posts only. This key is never removed, because
            // queryParams is shared between calls.
            if(sortMode==2){
                queryParams["filter[is_featured]"] = 1.toString()
            }
            queryParams["sorting"] = sortType
            queryParams["search"] = ""
            // Always requests the first page of 20; later pages come through the paging flow
            // itself.
            queryParams["limit"] = 20.toString()
            queryParams["skip"] = 0.toString()

            if(!categories.isEmpty()) {
                queryParams["filter[category]"] = categories
            }

            if(tagsId.isNotEmpty()) {
                queryParams["filter[post_tag]"] = tagsId
            }

            // Sent only when loadPostSettings found an author for "authors" related posts.
            authorId?.let{
                queryParams["author"] = it
            }
            val splashViewModel = viewModel as SplashViewModel
            // The map must be in place before pagingFlow is collected below.
            splashViewModel.queryParams = queryParams

            if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
            val settingsCache = SettingsCache.instance!!
            // Stores the id of the post being shown in the shared cache before the related-posts
            // flow is collected.
            settingsCache.currentPostId = postId
            // Each call starts another collector tied to the view's lifecycle. The view
            // receives every paging update until it is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                val viewModel = this@PageDetailFragment.viewModel as SplashViewModel
                viewModel.pagingFlow.collect(SubmitListCollector(this@PageDetailFragment))
            }
        }
    }

    /**
     * Fetches a post in the same way getPageDetails fetches a page. The token stays local and the
     * loader is not shown again. The result is delivered on the postDetails LiveData observed in
     * onViewCreated.
     */
    fun getPostDetails(postId: String) {
        val sharedPreferences = this.requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        val masterToken = sharedPreferences.getString("masterToken", "0").toString()
        val connectivityManager =
            this.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        val isNetworkAvailable = networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } == true

        if (isNetworkAvailable) {
            val viewModel = viewModel as SplashViewModel
            viewModel.viewModelScope.launch {
                viewModel.fetchPostDetails(masterToken, postId)
            }
        } else {
            // Handle no network availability
            binding.custPagesView.showNoInternet()
        }
    }

    /**
     * Turns a page or post record into the view's item list and displays it. It first merges
     * display settings, then sorts the content by position. Each active content entry becomes one
     * PostItem, stored in data.items at consecutive indices. In post mode it may append a tag
     * list, apply section margins and start the related-posts query. If anything throws inside the
     * loop, the items built so far are still shown.
     */
    @SuppressLint("SimpleDateFormat")
    fun setPageData(respData: GetAllPagesResponseList?) {

        // The next free slot in data.items. It advances only when an item is written, so skipped
        // entries leave no gaps.
        var mPosition = 0

        if (respData == null) return
        // Must run before the loop, because the author, date, category, tag and related-post flags
        // it sets are read further down.
        loadPostSettings()
        val data = PageItemList()
        val content = respData.content

        try {
            // Sorts the response's own list in place. If sorting fails, the server order is kept.
            if (content.size > 1) {
                content.sortWith(ContentPositionComparator())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            for (i in content.indices) {
                val contentItem = content[i]
                // Entries whose status is not 1 are skipped entirely and use no slot.
                if (contentItem.status != 1) {
                    continue
                }
                var mItem = PostItem()

                when (contentItem.itemType) {
                    "button" -> {
                        // The text is required: a missing button text throws and ends the whole
                        // loop through the outer catch.
                        mItem!!.setType(PostItem.Type.BUTTON)
                        mItem!!.setText(contentItem!!.value?.button?.text!!)


                        // The structured color object wins over the plain hex string; if neither
                        // is present, the item keeps its default color.
                        if (contentItem.style?.buttonColorObject != null && contentItem.style?.buttonColorObject?.app_data != null) {
                            mItem!!.setButtonColor(ColorParser.parseColor(contentItem.style?.buttonColorObject?.app_data!!))
                        } else {
                            contentItem.style?.buttonColor?.let {
                                mItem!!.setButtonColor(
                                    ColorParser.parseHexPalette(
                                        it
                                    )
                                )
                            }
                        }


                        if (contentItem.style?.textColorObject != null && contentItem.style?.textColorObject?.app_data != null)
                            mItem!!.setTextColor(ColorParser.parseColor(contentItem.style?.textColorObject?.app_data!!))
                        else
                            contentItem.style?.textColor?.let {
                                mItem!!.setTextColor(
                                    ColorParser.parseHexPalette(
                                        it
                                    )
                                )
                            }

                        // The link and target are passed through unchanged; onButtonClicked later
                        // reads linkType and linkValue from the item.
                        mItem!!.setUrl(contentItem.value?.button?.link)

                        mItem!!.setTarget(contentItem.value?.button?.target)

                    }
                    "spacer" -> {
                        mItem!!.setType(PostItem.Type.SPACER)

                        // The raw height string from the style is stored as is; spacers and
                        // separators share this field.
                        val spaceValue = contentItem.style?.height
                        mItem!!.setHeight(spaceValue)
                    }
                    "separator" -> {
                        mItem!!.setType(PostItem.Type.SEPARATOR)

                        val spaceValue = contentItem.style?.height
                        mItem!!.setHeight(spaceValue)
                        val colorValue: String? = contentItem.style?.color
                        // As with buttons, colorObject is preferred and the hex string is only the
                        // fallback.
                        if (contentItem.style?.colorObject != null && contentItem.style?.colorObject?.app_data != null)
                            mItem!!.setSeparatorColor(ColorParser.parseColor(contentItem.style?.colorObject?.app_data!!))
                        else
                            colorValue?.let {
                                mItem!!.setSeparatorColor(
                                    ColorParser.parseHexPalette(
                                        it
                                    )
                                )
                            }
                    }

                    "heading" -> {
                        mItem!!.setType(PostItem.Type.HEADING)

                        mItem!!.setText(contentItem!!.value?.heading?.text!!)

                        // Alignment words map to codes: left gives 2, right gives 1, center gives
                        // 3. Any other value, including a missing one, leaves the item's default
                        // alignment.
                        val headAlign = contentItem.style?.textAlign ?: ""
                        when (headAlign) {
                            "left" -> mItem!!.setTextAlign(2)
                            "right" -> mItem!!.setTextAlign(1)
                            "center" -> mItem!!.setTextAlign(3)
                        }
                    }

                    "paragraph" -> {
                        // A failure inside this block only loses this paragraph's text. The item
                        // has already been typed, and it is still added below.
                        try {
                            mItem!!.setType(PostItem.Type.TEXT)
                            var v = contentItem!!.value?.paragraph?.text!!
                            // Removes empty bold and italic pairs first, so that the line-break
                            // patterns below can match. For example,
                            // "<p><strong></strong><br></p>" first becomes "<p><br></p>" and then
                            // "<br>".
                            v = v.replace("<strong></strong>", "").replace("<em></em>", "")
                            v = v.replace("<p><br></p>", "<br>")
                            v = v.replace("<p><em><br></em></p>", "<br>")
                            v = v.replace("<p><em><strong><br></strong></em></p>", "<br>")
                            v = v.replace("<p><strong><em><br></em></strong></p>", "<br>")
                            v = v.replace("<p><strong><br></strong></p>", "<br>")
                            mItem!!.setText(v)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "image" -> {
                        try {
                            mItem!!.setType(PostItem.Type.FEATURE_IMAGE)
                            if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                            val settingsCache = SettingsCache.instance!!
                            // The stored source file name is turned into a full URL by
                            // SettingsCache.buildCustomCmsUrl.
                            mItem!!.setImageUrl(
                                settingsCache.buildCustomCmsUrl(
                                    contentItem!!.value?.image?.sourceFile
                                )
                            )
                            Log.d("CustomApp", settingsCache.buildCustomCmsUrl(contentItem.value?.image?.sourceFile))
                            // Aspect ratio, shape and crop flag are read when the view lays out
                            // the image. Shape and crop come from the post settings, not from the
                            // block.
                            val aspectRatio = contentItem.style?.aspectRatio
                            mItem!!.setAspectRatio(aspectRatio)
                            mItem!!.setImageShape(imageShape)
                            mItem!!.setCenterCrop(showCenterCropImages)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "custom_video" -> {
                        mItem!!.setType(PostItem.Type.VIDEO)
                        if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                        val settingsCache = SettingsCache.instance!!

                        // An uploaded file is resolved through buildCustomCmsUrl. Otherwise the
                        // external source URL is used unchanged, or "" when absent.
                        val videoUrl =
                            if (contentItem.value?.customVideo?.videoSourceFile != null) {
                                val url =
                                    contentItem.value?.customVideo?.videoSourceFile?.sourceFile ?: ""
                                settingsCache.buildCustomCmsUrl(url)
                            } else contentItem.value?.customVideo?.videoSourceUrl?.sourceFile ?: ""

                        mItem!!.setUrl(videoUrl)


                        // An empty image URL marks a video without a thumbnail.
                        if (contentItem.value?.customVideo?.imageThumbNail?.sourceFile != null){
                            mItem!!.setImageUrl(
                                settingsCache.buildCustomCmsUrl(
                                    contentItem.value?.customVideo?.imageThumbNail?.sourceFile ?: ""
                                )
                            )
                        }
                        else{
                            mItem!!.setImageUrl("")
                        }
                        // Width is read only when a height is present, and a missing width becomes
                        // 0. Both become 0 when the height is missing or empty.
                        if(contentItem.style?.height!=null && !contentItem.style!!.height!!.isEmpty()) {
                            val vHeight = contentItem.style?.height?.toInt() ?: 0
                            mItem!!.setVideoHeight(vHeight.toFloat())
                            val vWidth = contentItem.style?.width?.toInt() ?: 0
                            mItem!!.setVideoWidth(vWidth.toFloat())
                        }
                        else{
                            mItem!!.setVideoHeight(0F)
                            mItem!!.setVideoWidth(0.toFloat())
                        }
                        val thumb: String =
                            contentItem.value?.customVideo?.imageThumbNail?.sourceFile ?: ""
                        Log.d("CustomApp", settingsCache.buildCustomCmsUrl(thumb))
                        val video: String =
                            contentItem.value?.customVideo?.videoSourceFile?.sourceFile ?: ""
                        Log.d("CustomApp", settingsCache.buildCustomCmsUrl(video))

                    }

                    "code" -> {
                        mItem!!.setType(PostItem.Type.CODE)

                        // Like headings and buttons, a missing code text throws and stops the
                        // loop.
                        mItem!!.setText(contentItem!!.value?.code?.text!!)
                    }

                    "youtube_video" -> {
                        // Builds the embed URL from the video id. Without an id the URL is empty.
                        mItem!!.setType(PostItem.Type.YOUTUBE_VIDEO)

                        if (contentItem.value?.youtubeVideo?.videoId != null) {
                            mItem!!.setUrl(
                                "https://www.youtube.com/embed/${contentItem.value?.youtubeVideo?.videoId}"
                            )
                        } else
                            mItem!!.setUrl("")
                    }

                    "vimeo_video" -> {
                        // Vimeo and Facebook videos reuse the YOUTUBE_VIDEO type; only the embed
                        // URL they get differs.
                        mItem!!.setType(PostItem.Type.YOUTUBE_VIDEO)

                        mItem!!.setUrl(
                            "https://player.vimeo.com/video/${contentItem.value?.vimeoVideo?.videoId}"
                        )
                    }

                    "facebook_video" -> {
                        mItem!!.setType(PostItem.Type.YOUTUBE_VIDEO)

                        mItem!!.setUrl(
                            "https://www.facebook.com/plugins/video.php?href=${contentItem.value?.facebookVideo?.videoUrl}"
                        )
                    }

                       "gallery" -> {
                           // Post mode switches to the GALLERYPOSTS type, so the view can treat
                           // post galleries differently.
                           mItem!!.setType(PostItem.Type.GALLERY)
                           if(fromPost)
                           mItem!!.setType(PostItem.Type.GALLERYPOSTS)
                           val galleryList = ArrayList<String>()

                           // Entries without a source file are dropped. If the whole gallery is
                           // null, the item is still added but carries only its type.
                           contentItem.value?.gallery.let { galleryItems ->
                               if (galleryItems != null) {
                                   for (galleryItem in 0 until galleryItems.size) {
                                       if (galleryItems[galleryItem].sourceFile != null) {
                                           if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                                           val settingsCache: SettingsCache = SettingsCache.instance!!
                                           galleryList.add(settingsCache.buildCustomCmsUrl(galleryItems[galleryItem].sourceFile!!))
                                       }
                                   }

                                   mItem?.setImages(galleryList)
                                   mItem?.setColumns(contentItem.style?.column)
                                   mItem?.setAspectRatio(contentItem.style?.aspectRatio)
                                   mItem?.setImageShape(imageShape)
                                   mItem?.setCenterCrop(showCenterCropImages)
                               }
                           }
                       }
                    "banner_ad" -> {
                        mItem!!.setType(PostItem.Type.BANNERADS)
                        // Missing ad ids and names become empty strings, so the item never holds
                        // null for them.
                        val id = contentItem.value?.adID.orEmpty()
                        mItem!!.setAdId(id)
                        val name = contentItem.value?.adName.orEmpty()
                        mItem!!.setAdName(name)
                    }
                    "custom_ad" -> {
                        mItem!!.setType(PostItem.Type.CUSTOMADS)
                        val id = contentItem.value?.adID.orEmpty()
                        mItem!!.setAdId(id)
                        val name = contentItem.value?.adName.orEmpty()
                        mItem!!.setAdName(name)
                    }
                    "attribute" -> {
                        // When attributes are turned off, continue skips the rest of the
                        // iteration, so no item is written and mPosition does not move.
                        if(!showAttributesOnDetailPage)
                            continue
                        mItem!!.setType(PostItem.Type.ATTRIBUTES)
                        val attributesData = respData.attributesData
                        var displayLabel = false

                        var attrState:ListState?=null

                        val attrValuesList = ArrayList<ListState>()

                        // Builds one ListState per attribute with its terms as children. Before
                        // network data (attributesLoaded false), an attribute is kept only if the
                        // cached table knows it; its cached label and icon name are used. After
                        // network data, every attribute without a deletedAt is kept and its own
                        // label and icon are used.
                        for (i in 0 until attributesData.size) {
                            var canAdd: Boolean =false;
                            if(!attributesLoaded) {
                                attrState =
                                    getAttributeValue(attributesData[i].id, null)
                                if (attrState != null)
                                    canAdd = true
                            }
                            else{
                                if(attributesData[i].deletedAt==null) {
                                    canAdd = true
                                }
                            }

                            if (canAdd) {
                                var atrrs = ListState()
                                // A null attrState means the attribute comes straight from the
                                // response, so its label and icon are taken from attributesData.
                                if (attrState == null) {
                                    atrrs.setLabelText(attributesData[i].label)

                                    if (attributesData[i].attributeIconName == null || attributesData[i].attributeIconName!!.isEmpty()) {
                                        atrrs.setIconUrl(null)
                                    }
                                    else {
                                        if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                                        val settingsCache = SettingsCache.instance!!
                                        atrrs.setIconUrl(settingsCache.buildIconUrl(attributesData[i].attributeIconName))
                                        Log.d(
                                            "CustomApp",
                                            "----- " + settingsCache.buildIconUrl(attributesData[i].attributeIconName))
                                        // The label row is shown when at least one kept attribute
                                        // has an icon.
                                        displayLabel = true
                                    }
                                } else {
                                    if (attrState.getIconName().isNullOrEmpty()) {
                                        attrState.setIconUrl(null)
                                    } else {
                                        if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                                        val settingsCache = SettingsCache.instance!!
                                        attrState.setIconUrl(settingsCache.buildIconUrl(attrState.getIconName()))
                                        Log.d(
                                            "CustomApp",
                                            "----- " + settingsCache.buildIconUrl(attributesData[i].attributeIconName))
                                        displayLabel = true
                                    }
                                    // The cached ListState itself becomes the attribute entry,
                                    // with its icon URL now resolved.
                                    atrrs = attrState
                                }

                                val aValues = attributesData[i].terms
                                var a:ListState?=null
                                val valueList = ArrayList<ListState>()
                                // The same two modes apply to terms: a cached lookup before
                                // network data, and a deletedAt check after it.
                                for (i1 in 0 until aValues.size) {
                                    var canAdd1: Boolean =false;
                                    if(attributesLoaded){
                                        if(aValues[i1].deletedAt==null) {
                                            canAdd1 = true
                                        }
                                    }
                                    else{
                                        val found = getAttributeValue(attributesData[i].id, aValues[i1].id)
                                        if (found != null) {
                                            a = found
                                            canAdd1 = true
                                        }
                                    }
                                    if (canAdd1) {
                                        // A cached match is used directly. Otherwise a new
                                        // ListState takes the term's label from the response.
                                        var term = ListState()
                                        if (a != null) {
                                            term = a
                                        } else {
                                            term.setLabelText(aValues[i1].label)
                                        }
                                        valueList.add(term)
                                    }
                                }

                                atrrs.setTerms(valueList)

                                attrValuesList.add(atrrs)
                            }
                        }

                        mItem!!.setAttributes(attrValuesList)
                        mItem!!.setShowAsList(showAttributesAsList)
                        // The flag stays false unless some kept attribute resolved an icon.
                        mItem!!.setShowLabel(displayLabel)
                    }
                    "title" -> {
                        mItem!!.setType(PostItem.Type.TITLE)
                        // A page simply shows its title. A post instead gets a POST_HEADING item
                        // with the formatted date, author and categories, followed by an empty
                        // TITLE item.
                        if (!fromPost) {
                            mItem!!.setText(contentItem!!.value?.title?.text!!)
                        }
                        else {
                            val headingItem = PostItem()
                            headingItem.setType(PostItem.Type.HEADING)
                            headingItem.setText(contentItem!!.value?.title?.text!!)

                            try {
                                val item1 = PostItem()

                                val parser =
                                    SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ")
                                val date =
                                    parser.parse(respData!!.createdAt!!.replace("Z", "+0000"))
                                // The output is day, short month name and year, with a trailing
                                // space, in the device's default locale.
                                val formatter = SimpleDateFormat("d MMM yyyy ")
                                val formatedDate: String? = date?.let { formatter.format(it) }

                                item1.setType(PostItem.Type.POST_HEADING)

                                item1.setText(contentItem!!.value?.title?.text!!)
                                item1.setFeatured(respData!!.isFeatured)


                                // The date, author and categories are attached only when their
                                // flags, merged in loadPostSettings, are on.
                                if(showPublishDate)
                                    item1!!.setDate(formatedDate)
                                if(showAuthor) {
                                    try {
                                        if (respData!!.authorData != null) {
                                            val author = respData.authorData as AuthorData
                                            if (!author.name.isNullOrEmpty())
                                                item1?.setAuthorName(author.name)
                                            if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                                            val settingsCache = SettingsCache.instance!!
                                            // A null user id becomes "" before the profile image
                                            // URL is built from it and the profile image.
                                            val userId = if (author.userId == null) "" else author.userId!!
                                            item1!!.setImageUrl(settingsCache.buildProfileImageUrl(userId, author.profileImage))
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                if(showCategories && respData!!.categories.size>0){
                                    val tags = ArrayList<TermItem>()
                                    for (tag in respData!!.categories) {
                                        val bigBlogCategory = TermItem()
                                        bigBlogCategory.setName(tag.name)
                                        bigBlogCategory.setId(tag.id)
                                        tags!!.add(bigBlogCategory)
                                    }
                                    item1?.setCategories(tags)
                                }
                                // The post heading takes its own slot here. The empty TITLE built
                                // next then takes the following slot through the common write
                                // below.
                                data.items[mPosition] = item1
                                mPosition++
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            mItem = PostItem()
                            mItem.setType(PostItem.Type.TITLE)
                            mItem.setText("")
                        }
                    }
                }
                    // Every branch that did not continue ends up here, so each active entry fills
                    // exactly one slot.
                    data.items[mPosition] = mItem
                    mPosition++
            }

            // The tag list goes in the slot after the last content item. The index is not advanced
            // because nothing follows it.
            if (showTags && fromPost) {
                val tagItem = PostItem()
                if (respData.tags.size > 0) {
                    val tags = ArrayList<TermItem>()
                    for (tag in respData.tags) {
                        val tagEntry = TermItem()
                        tagEntry.setName(tag.name)
                        tagEntry.setId(tag.id)
                        tags.add(tagEntry)
                    }
                    tagItem.setType(PostItem.Type.TAG_LIST)
                    tagItem.setTags(tags)
                    Log.d("CustomApp", "Tag added --- $mPosition")
                    data.items[mPosition] = tagItem
                }
            }
        } catch (e: Exception) {
            // A failure part-way through keeps the items already stored. They are still handed to
            // the view below.
            e.printStackTrace()
            binding.custPagesView.hideLoading()
        }
        binding.custPagesView.setViewAdapter(data)
      // Margins are applied only to posts; pages keep the view's own spacing.
      if(fromPost){
          binding.custPagesView.setSectionMargins(sectionLeftMargin,sectionRightMargin,sectionTopMargin,sectionBottomMargin)
      }
        binding.custPagesView.refreshView()

        // The view model reports failures to this fragment through the ListCallback, so the
        // callback is registered before the query starts.
        if (showRelatedPosts && fromPost) {
            val viewModel = viewModel as SplashViewModel
            viewModel.setListCallback(this@PageDetailFragment)
            binding.custPagesView.showRelatedPostsLoader()
            getPostDataSort()
        }
        // The loader is hidden on every path, including after a caught exception.
        binding.custPagesView.hideLoading()
    }
    /**
     * Called when a fetch fails, returns nothing, or returns a record with no content. It replaces
     * the loader with the no-data state.
     */
    fun onNoDataFound() {
        binding.custPagesView.hideLoading()
        binding.custPagesView.showNoData()
    }

    /**
     * Resolves the display flags in three steps. First the global post settings switch flags on
     * when they are 1. Then, if the current record has overridePostMaster set to 1, the record's
     * own flags replace them, and missing or 0 values turn flags off. Finally relatedTo selects
     * the related-posts source, and it can switch related posts off when that source is empty.
     */
    fun loadPostSettings() {
        try {
            if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
            val settingCache = SettingsCache.instance!!
            val setting_response: SettingsResponse? = settingCache.loadSettings(
                requireContext()
            )
            // Global settings can only turn flags on. A flag already true from an earlier pass
            // stays true unless the override step below resets it.
            if (setting_response?.post_settings != null) {
                val post_settings: PostSettings? = setting_response.post_settings
                if (post_settings?.showCategories != null && post_settings.showCategories == 1) {
                    showCategories = true
                }

                if (post_settings?.showTags != null && post_settings.showTags == 1) {
                    showTags = true
                }
                if (post_settings?.showAuthor != null && post_settings.showAuthor == 1) {
                    showAuthor = true
                }

                if (post_settings?.showRelatedPosts != null && post_settings.showRelatedPosts == 1) {
                    showRelatedPosts = true
                }

                if (post_settings?.showPublishDate != null && post_settings.showPublishDate == 1) {
                    showPublishDate = true
                }
                if (post_settings?.relatedTo != null) {
                    relatedTo = post_settings.relatedTo
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
        try{
            // A null pageResponse compares as not equal to 1, so the override is off when no
            // record is known.
            overridePostMaster = pageResponse?.overridePostMaster==1
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        // Every flag is assigned here, so each record value other than 1 turns its flag off.
        // relatedTo is replaced only when the record supplies one.
        if (overridePostMaster) {
            showCategories = pageResponse?.showCategories==1
            showTags = pageResponse?.showTags==1
            showAuthor = pageResponse?.showAuthor==1

            showRelatedPosts = pageResponse?.showRelatedPost == 1

            showPublishDate = pageResponse?.showPublishDate==1

            if (pageResponse?.relatedTo != null) {
                relatedTo = pageResponse?.relatedTo
            }
        }
        // there was no categories or tags or authors then override current value
        if(relatedTo!=null && showRelatedPosts) {
            when (relatedTo) {
                "categories" ->  {
                    if (pageResponse?.categories != null && pageResponse?.categories?.size!! > 0) {
                        categoryIds = ArrayList<String>()
                        for (category in pageResponse?.categories!!) {
                            showRelatedPosts = true
                            categoryIds!!.add(category.id!!)
                        }
                    } else {
                        showRelatedPosts = false
                    }
                }
                "tags" -> {
                    if (pageResponse?.tags != null && pageResponse?.tags?.size!! > 0){
                        tagIds = ArrayList<String>()
                        for (tag in pageResponse?.tags!!) {
                            showRelatedPosts = true
                            tagIds!!.add(tag.id!!)
                        }
                    }
                    else
                        showRelatedPosts = false
                }
                "authors" -> {
                    try {
                        // The cast throws when there is no author data. The catch leaves authorId
                        // unchanged, and related posts stay on without an author filter.
                        val authorData = pageResponse?.authorData as AuthorData
                        if (!authorData.id.isNullOrEmpty()) {
                            authorId = authorData.id
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "featured" -> {
                    // Featured related posts need no ids; they are selected through sortMode 2 in
                    // getPostDataSort.
                    sortMode = 2
                }
                else -> {
                    showRelatedPosts = false
                }
            }
        }
    }

    /**
     * Opens GalleryActivity at the tapped position with a shared-element transition from the
     * tapped image view. The transition name "sharedTransition" must match the one used by the
     * gallery screen.
     */
    override fun onGalleryImageClicked(mItems: List<String>, mPosition: Int, viewAdv: ImageView) {

        val itemList: List<String> = mItems
        Log.d("Base Library", "Postion ====== $mPosition")
        val activity = requireActivity()
        val options = ActivityOptions.makeSceneTransitionAnimation(
            activity,
            viewAdv,
            "sharedTransition"
        )
        activity.startActivity(
            Intent(
                activity,
                GalleryActivity::class.java
            ).apply {
                // The activity is started with FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("viewPosition", mPosition)
                putStringArrayListExtra("imageList", ArrayList(itemList))
            },
            options.toBundle()
        )
    }

    /**
     * Called by the view model through ListCallback when the related-posts load fails. It shows
     * the no-data state for the whole screen.
     */
    override fun showError() {
        onNoDataFound()
    }

    /**
     * Fetches again by whichever id is set, trying pageId before postId. If neither is set, the
     * loader stays visible.
     */
    override fun onRefresh() {
        binding.custPagesView.showLoading()
        if(pageId!=null && !pageId!!.isEmpty())
        getPageDetails(pageId!!)
        else if(postId!=null && !postId!!.isEmpty())
            getPostDetails(postId!!)
    }

    /**
     * Hides the soft keyboard when it is open, shows the bottom bar again, and then lets the base
     * class handle the left button.
     */
    override fun onLeftButtonClick(titleBack_: AMSTitleBar.LeftButton) {
        val pageView = binding.custPagesView
        Log.d("Base Library", "Inside Hide Keyboard -- ${pageView.rootHeight} --- ${pageView.visibleHeight}")
        if (pageView.isKeyboardVisible()) {
            val inputMethodManager =
                pageView.pageContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(pageView.mainPageRoot.windowToken, 0)
        }
        pageView.pageListener?.updateHomeNavigation()
        updateHomeNavigation()
        handleLeftButton(titleBack_,this)
    }

    /**
     * Does nothing when the fragment is detached. A host that is not HomeActivity makes the cast
     * throw, and the catch swallows it.
     */
    override fun updateHomeNavigation() {
        try {
            if (isAdded) {
                val homeActivity = requireActivity() as HomeActivity
                homeActivity.showBottomBar()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hideHomeNavigation() {

        try {
            if (isAdded) {
                val homeActivity = requireActivity() as HomeActivity
                homeActivity.hideBottomBar()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes a button tap by the prefix of its linkType: "page" opens another page, "post" opens a
     * post, "url" opens a web fragment, "email" starts a mail composer and "phone" opens the
     * dialer. An empty linkValue or an unknown type does nothing.
     */
    override fun onButtonClicked(positionItem: PostItem) {
            val linkType = positionItem.linkType
            if (linkType != null && linkType.startsWith("page")) {
                if (!positionItem.linkValue.isNullOrEmpty()) {
                    Log.d("CustomApp", "button clicked")

                    val fragment: Fragment = PageDetailFragment()
                    val args = Bundle()
                    args.putString("pageId", positionItem.linkValue)
                    fragment.setArguments(args)
                    addFragment(fragment)
                }
            } else if (linkType != null && linkType.startsWith("post")) {
                if (!positionItem.linkValue.isNullOrEmpty()) {
                    Log.d("CustomApp", "post button clicked")

                    val fragment: Fragment = PageDetailFragment()
                    val args = Bundle()
                    args.putString("postId", positionItem.linkValue)
                    args.putBoolean("fromPost", true)
                    fragment.setArguments(args)
                    addFragment(fragment)
                }
            } else if (linkType != null && linkType.startsWith("url")) {
                if (!positionItem.linkValue.isNullOrEmpty()) {
                    Log.d("CustomApp", "button clicked")
                    val fragment: Fragment = CustomWebFragment()
                    val args = Bundle()
                    args.putString("url", positionItem.linkValue)
                    fragment.setArguments(args)
                    addFragment(fragment)
                }
            }
            else if (linkType != null && linkType.startsWith("email")) {
                if (!positionItem.linkValue.isNullOrEmpty()) {
                    Log.d("CustomApp", "button clicked - email")
                    try {
                        val email = positionItem.linkValue
                        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. If no
                        // app handles it, the exception is caught.
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:$email")
                        }
                        requireActivity().startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else if (linkType != null && linkType.startsWith("phone")) {
                if (!positionItem.linkValue.isNullOrEmpty()) {
                    Log.d("CustomApp", "button clicked - email")
                    val number = Uri.parse("tel:" + positionItem.linkValue)
                    // ACTION_DIAL only fills in the dialer and does not place the call.
                    val callIntent = Intent(Intent.ACTION_DIAL, number)
                    try {
                        startActivity(callIntent)
                    } catch (s: Exception) {
                        s.printStackTrace()
                    }
                }
            }

    }

    /**
     * The id passed in is wrapped in a one-element list and stored under "categoryId" or "tagId",
     * depending on isCategory. PostListFragment is then opened with that list and the given title.
     * An empty id does nothing.
     */
    override fun onTermClicked(postId: String,title:String,isCategory:Boolean) {
        if(!postId.isEmpty()) {
            val categories = ArrayList<String>()
            categories.add(postId)
            val fragment: Fragment = PostListFragment()
            val args = Bundle()
            if(isCategory)
                args.putStringArrayList("categoryId", categories)
            else
                args.putStringArrayList("tagId", categories)
            args.putString("postTitle", title)
            fragment.setArguments(args)
            addFragment(fragment)
        }
    }

    /**
     * Only logs the tap.
     */
    override fun onVideoClicked(videoUrl: String,id:String,type:PostItem.Type,thumbImage :LinearLayout) {
        Log.d("Base Library", "Inside the PageDetail")
        requireActivity()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("Base Library", "OnHidden")
    }

    /**
     * Opens the tapped related post in a new instance of this fragment in post mode. A null or
     * empty id is ignored.
     */
    override fun onRelatedPostClicked(blogResult: RelatedPost) {

        if (blogResult.id != null && (!blogResult.id.isEmpty())) {
            Log.d("CustomApp", "post Blog clicked")

            val fragment: Fragment = PageDetailFragment()
            val args = Bundle()
            args.putString("postId", blogResult.id)
            args.putBoolean("fromPost",true)
            fragment.setArguments(args)
            addFragment(fragment)
        }
    }

    override fun onPause() {
        super.onPause()

            Log.d("CustomApp", "Inside on Pause----")
    }

    /**
     * Sets up the screen in a fixed order. It reads the arguments, fills pageResponse from the
     * cache, and sets the left button. It then applies post-only settings, renders the cached
     * record or starts a fetch, registers the LiveData observers and prepares ad views. The post
     * settings must be applied before setPageData runs, because rendering reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         val bundle = arguments
        if (bundle != null) {
            try {
                if (bundle.containsKey("pageId")) {
                    pageId = bundle.getString("pageId")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try{
            if (bundle != null && bundle.containsKey("fromPost")) {
                fromPost = bundle!!.getBoolean("fromPost")
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        try {
            if (bundle != null && bundle.containsKey("postId")) {
                postId = bundle.getString("postId")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try{
            // Posts are looked up in postsCache and pages in pagesCache. If both ids are present,
            // the page lookup runs second and its result is the one kept.
            if(fromPost && postId!=null) {
                if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                val settingsCache = SettingsCache.instance!!
                val postsCache = settingsCache.postsCache!!
                pageResponse = postsCache.get(postId) as GetAllPagesResponseList?
            }

                if(pageId!=null) {
                    if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
                    val settingsCache = SettingsCache.instance!!
                    val pagesCache = settingsCache.pagesCache!!
                    pageResponse = pagesCache.get(pageId) as GetAllPagesResponseList?
                }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        try {
            // Set only when the screen is opened from the bottom bar. In that case the left button
            // shows the menu or nothing, depending on HomeActivity.
            if (bundle != null && bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom")) {
                val homeActivity = requireActivity() as HomeActivity
                if (homeActivity.isMenuEnabled()) {
                    binding.custPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.custPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.custPagesView.setPageListener(this)

        binding.custPagesView.showLoading()


        if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
        val settingCache = SettingsCache.instance!!
        val setting_response: SettingsResponse? = settingCache.loadSettings(
            requireContext()
        )
        // These settings are loaded only in post mode. A missing margin falls back to 16, except
        // the top, which falls back to 0. The other values are converted with toInt.
        if(setting_response?.post_settings != null && fromPost){
            showAttributesOnDetailPage = if((setting_response.post_settings != null)) setting_response.post_settings!!.showAttributesOnDetailPage == 1 else false
            showAttributesAsList = if((setting_response.post_settings?.showAttributesTermsAsListOnDetailPage != null)) setting_response.post_settings!!.showAttributesTermsAsListOnDetailPage == 1 else false
            imageShape = setting_response.post_settings?.imageShapeOnPostDetailPage
            showCenterCropImages = if((setting_response.post_settings?.showCenterCropImagesOnPostDetailPage != null)) setting_response.post_settings!!.showCenterCropImagesOnPostDetailPage == 1 else false
            sectionLeftMargin = if((setting_response.post_settings?.sectionLeftMarginOnPostDetailPage != null)) setting_response.post_settings!!.sectionLeftMarginOnPostDetailPage!!.toInt() else "16".toInt()
            sectionRightMargin = if((setting_response.post_settings?.sectionRightMarginOnPostDetailPage != null)) setting_response.post_settings!!.sectionRightMarginOnPostDetailPage!!.toInt() else "16".toInt()
            sectionTopMargin = if((setting_response.post_settings?.sectionTopMarginOnPostDetailPage != null)) setting_response.post_settings!!.sectionTopMarginOnPostDetailPage!!.toInt() else "0".toInt()
            sectionBottomMargin = if((setting_response.post_settings?.sectionBottomMarginOnPostDetailPage != null)) setting_response.post_settings!!.sectionBottomMarginOnPostDetailPage!!.toInt() else "16".toInt()

        }

            // A cached record is shown right away. Afterwards the id is taken from the record
            // itself, so onRefresh fetches the same record.
            if (pageResponse == null) {
                if (pageId != null && !pageId!!.isEmpty()) {
                    getPageDetails(pageId!!)
                } else if (postId != null && !postId!!.isEmpty())
                    getPostDetails(postId!!)
            }
            else {
                setPageData(pageResponse!!)
                if (fromPost)
                    postId = pageResponse!!.id
                else
                    pageId = pageResponse!!.id
            }

        // retrieved latest data
        val viewModel = viewModel as SplashViewModel


        // The result value is converted by a Gson round trip, serialising it and reading it back
        // as GetAllPagesResponseList. A "{}" body, empty content, a conversion error or any
        // non-success result all lead to the no-data state.
        viewModel.pageDetails.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success<*>) {
                try{
                val gson = Gson()
                val menuJson = gson.toJson(result.value)
                if (menuJson != null && !menuJson.isEmpty()&& menuJson.trim()!="{}") {
                    val respData2: GetAllPagesResponseList =
                        gson.fromJson(menuJson, GetAllPagesResponseList::class.java)
                    pageResponse = respData2
                    Log.d("CustomApp", "Inside load value")
                    if (respData2.content.size > 0) {
                        setPageData(respData2)
                    }
                    else{
                        onNoDataFound()
                    }
                } else {
                    onNoDataFound()
                }
            } catch (e: Exception) {
                onNoDataFound()
            }
            } else if (result is Result.Failure) {
                Log.d("CustomApp", "Inside Error")
                onNoDataFound()
            } else {
                Log.d("CustomApp", "Inside Error")
                onNoDataFound()
            }
        }
        // Works like the page observer, except that attributesLoaded is set before rendering.
        // Network posts therefore filter attributes and terms by deletedAt instead of by the
        // cached table.
        viewModel.postDetails.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success<*>) {
                try{
                val gson = Gson()
                Log.d("CustomApp", "Inside load value")
                val menuJson = gson.toJson(result.value)
                if (menuJson != null && !menuJson.isEmpty()&& menuJson.trim()!="{ }") {
                    val respData2: GetAllPagesResponseList =
                        gson.fromJson(menuJson, GetAllPagesResponseList::class.java)
                    pageResponse = respData2
                    attributesLoaded = true
                    if (respData2.content.size > 0) {
                        setPageData(respData2)
                    }
                    else{
                        onNoDataFound()
                    }
                } else {
                    onNoDataFound()
                }
            } catch (e: Exception) {
                onNoDataFound()
            }
            } else if (result is Result.Failure) {
                Log.d("CustomApp", "Inside Error")
                onNoDataFound()
                requireActivity()
            } else {
                Log.d("CustomApp", "Inside Error")
                onNoDataFound()
                requireActivity()
            }
        }


        // When implementationVersion is set and not "1", both ad containers must exist; a missing
        // one makes checkNotNull throw, and the catch below swallows it. Otherwise, when the
        // monetization data list is empty and the page ad toggle is set, the first page ad's unit
        // id and position are read and logged. A missing settings object in the cache also throws
        // into the same catch.
        try {
            requireActivity()
            if (SettingsCache.instance == null) SettingsCache.instance = SettingsCache()
            val settingsCache: SettingsCache = SettingsCache.instance!!
            val settings: SettingsResponse = settingsCache.settings!!
            val implementationVersion = settings.implementationVersion
            if (implementationVersion != null && implementationVersion != "1") {
                topAdView =
                    binding.custPagesView.topAdView
                val bottomAdView: LinearLayout? =
                    binding.custPagesView.bottomAdView
                checkNotNull(topAdView) { "adTopView" }
                checkNotNull(bottomAdView) { "adBottomView" }
            } else if (setting_response?.app_monetization != null) {
                val app_monetization = setting_response.appMonetizationData
                if (app_monetization == null || app_monetization.isEmpty()) {
                    if (setting_response.app_monetization?.android?.pageOrBlogDetailPageToggle != null && setting_response.app_monetization?.android?.pageOrBlogDetailPageToggle != 0) {
                        if (setting_response.app_monetization?.android?.pageOrBlogDetailPageAds != null && setting_response.app_monetization?.android?.pageOrBlogDetailPageAds!!.size > 0 && !setting_response.app_monetization?.android?.pageOrBlogDetailPageAds!!.get(0)?.ad_unit_id.isNullOrEmpty()) {
                            val ad = setting_response.app_monetization?.android?.pageOrBlogDetailPageAds!!.get(0)
                            val adId: String = ad.ad_unit_id!!
                            val adPosition = ad.ad_position!!
                            Log.d("CustomApp", "No Ad---- $adId ---- $adPosition ")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setFilter(filter: ValueListFilter) {
    }

    override fun savePost(post: GetAllPagesResponseList) {
    }

    /**
     * Opens GalleryActivity in the same way as onGalleryImageClicked, with the same extras and
     * shared-element transition name.
     */
    override fun onImageClicked(position: Int, imageView: View, imageList: List<String>) {
        val activity = requireActivity()
        val options = ActivityOptions.makeSceneTransitionAnimation(activity, imageView, "sharedTransition")
        val list = ArrayList(imageList)
        val intent = Intent(activity, GalleryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("viewPosition", position)
        intent.putStringArrayListExtra("imageList", list)
        activity.startActivity(intent, options.toBundle())
    }

    override fun onTextSubmitted(text: String) {
    }

}
