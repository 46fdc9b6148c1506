/*
 * Supplies the Paging library with pages of posts keyed by page number, each page fetched from the
 * posts endpoint with a skip offset of 20 per page. Every load writes the offset into the shared
 * query map and sends the request through SafeCall. It converts the untyped result into
 * GetAllPostResponse by a Gson round trip, then keeps only published posts other than the cached
 * current post. Kept posts become PostItem rows and are also handed to the callback, and the
 * response attributes become a ValueListFilter that the callback receives. Failure results and
 * thrown exceptions both end as LoadResult.Error.
 */
package app.calnebex.android.ui.adapters

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.api.Result
import app.network.api.SettingsCache
import app.calnebex.android.network.models.AttributeValues
import app.calnebex.android.network.models.ValueListFilter
import app.calnebex.android.network.response.AuthorData
import app.calnebex.android.network.response.Attributes
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.GetAllPostResponse
import app.network.repository.ApiService
import app.network.repository.PostsRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import bindings.ViewBindings
import callbacks.ListCallback
import post.PostItem
import app.network.util.SafeCall

/**
 * queryMap is held by reference and changed in place on every load, so the caller's map keeps the
 * last skip value written.
 */
class PostPagingSource (
    private val apiService: ApiService,
    private val queryMap: HashMap<String, String>,
    private val callback: ListCallback,
) : PagingSource<Int, PostItem>() {

    /**
     * Every refresh restarts from page 1 whatever the anchor position, matching the default key
     * used in load.
     */
    override fun getRefreshKey(state: PagingState<Int, PostItem>): Int? {
            Log.d("CustomApp", "In refresh Listener")
            return  1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostItem>{

            return try {
                // Start refresh at page 1 if undefined.
                val nextPageNumber = params.key ?: 1
                // Page, page size and token are read from the SettingsCache singleton on each
                // call, so changes there apply to the next page loaded.
                val settingsCache = SettingsCache.getInstance()
                val page = settingsCache.postPage
                val limit = settingsCache.postPageSize
                val accessToken = settingsCache.masterToken
                // The offset uses a fixed 20 rather than postPageSize, e.g. key 3 gives skip 40;
                // no limit is written here, so any limit entry comes from the map as passed in.
                queryMap["skip"] = ((nextPageNumber-1)*20).toString()
                var prevPageNumber : Int? = null
                // prevKey stays null on page 1, so the pager has nothing to load before the first
                // page.
                if (nextPageNumber != 1) {
                    prevPageNumber = nextPageNumber - 1
                }

                // A null masterToken makes the !! throw, and the outer catch returns that as
                // LoadResult.Error rather than letting it propagate.
                when (val response = SafeCall.call(PostsRequest(apiService, accessToken!!, queryMap))) {
                    is Result.Success -> {
                        val gson = Gson()
                        // response.value is serialized back to JSON and parsed with a TypeToken so
                        // the untyped result becomes a GetAllPostResponse.
                        val pagesValue = gson.toJson(response.value)
                        val collectionType = object : TypeToken<GetAllPostResponse?>() {}.type
                        val tres: GetAllPostResponse = gson.fromJson(pagesValue, collectionType)

                        val list : List<GetAllPagesResponseList>? = tres.listposts
                        val listData: MutableList<PostItem> = mutableListOf()
                        val valueListFilter = ValueListFilter()
                        if (list!=null) {
                            for (postdata: GetAllPagesResponseList in list) {
                                val item = settingsCache.getPostListingStyle()
                                val posttitle = postdata.title
                                val postid = postdata.id
                                val postcontent = postdata.description
                                val isFeatured = postdata.isFeatured
                                // Author fields are filled only when the cached page size is
                                // exactly 1.
                                val isAuthorShow = limit == 1
                                // isFirstPage comes from the cached postPage, not from the key
                                // being loaded.
                                val isFirstPage = (page == 1)
                                val authorData: AuthorData?
                                if (postdata.status?.contains("publish") == true &&
                                        postid != settingsCache.currentPostId
                                ) {
                                    // Only posts whose status contains "publish" and whose id
                                    // differs from the cached current post reach here; the rest
                                    // are dropped without notice, so a page can hold fewer than 20
                                    // rows.
                                    val postdate = ViewBindings.formatDate(postdata.createdAt) ?: ""
                                    // A post with no sourceFile gets an empty image URL.
                                    val postimage = settingsCache.buildCustomCmsUrl(postdata.sourceFile)
                                    item.title = posttitle
                                    item.id = postid
                                    item.description = postcontent
                                    item.content = postcontent
                                    item.date = postdate
                                    item.imageUrl = postimage
                                    item.isFeatured = isFeatured
                                    item.isFirstPage = isFirstPage
                                    item.isAuthorShown = isAuthorShow
                                    if (item.isAuthorShown) {
                                        authorData = postdata.authorData
                                        val authorName = authorData?.name ?: ""
                                        val authorimage =
                                            settingsCache.buildProfileImageUrl(
                                                authorData?.userId ?: "",
                                                authorData?.profileImage
                                            )
                                        item.authorName = authorName
                                        item.authorImageUrl = authorimage
                                    }
                                    listData.add(item)
                                    // Each kept post is also passed raw to the callback, in the
                                    // same order as the rows added to listData.
                                    callback.savePost(postdata)
                                }
                            }
                            // Build the filter from the attributes of the response
                            val  attributeValues = ArrayList<AttributeValues>();
                            // Attributes are read only when the post list is non-null; an id
                            // containing "category" fills categoriesList, else one containing
                            // "post_tag" fills tagList, and every attribute, matched or not, is
                            // wrapped in an AttributeValues.
                            val attributes: ArrayList<Attributes> = tres.attributes
                            if (attributes.isNotEmpty()) {
                                for (attribute in attributes) {
                                    val attrValues = AttributeValues()
                                    if (attribute.id.contains("category")) {
                                        valueListFilter.categoriesList = attribute.values
                                    } else if (attribute.id.contains("post_tag")) {
                                        valueListFilter.tagList = attribute.values
                                    }
                                    attrValues.aId = attribute.id
                                    attrValues.aLabel = attribute.label
                                    attrValues.aIconName = attribute.icon_name
                                    attrValues.attributeList = attribute.values
                                    attributeValues.add(attrValues)
                                }
                                valueListFilter.attributeList = attributeValues
                            }
                            // setFilter runs even when attributes is empty, passing a filter whose
                            // lists this loop left unset.
                            callback.setFilter(valueListFilter)
                        }

                        // This local shadows the key, and the right side still reads the outer
                        // one; the end test uses the unfiltered response size, so 20 posts
                        // returned with 5 dropped still gives key + 1, while 19 returned ends
                        // paging.
                        val nextPageNumber = if (list == null || list.isEmpty() || list.size < 20) {
                            null
                        }else {
                            nextPageNumber + 1
                        }

                        LoadResult.Page(
                            data = listData,
                            prevKey = prevPageNumber,
                            nextKey = nextPageNumber,
                        )


                    }

                    is Result.Failure -> {
                        // Only a network failure on the first page calls showError; a failure on
                        // any later page or of another kind just returns the error.
                        if (response.isNetworkError && nextPageNumber == 1)
                            callback.showError()
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
            } catch (exception: Exception) {
                LoadResult.Error(exception)
            }

    }
}
