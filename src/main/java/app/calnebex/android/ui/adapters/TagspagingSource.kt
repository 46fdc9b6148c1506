/*
 * Supplies the Paging library with pages of tags in blocks of 100, keyed by page number. Each load
 * sets skip and limit in the shared query map and returns an error early when neither Wi-Fi nor
 * cellular transport is present. Otherwise it calls the tags endpoint through SafeCall and
 * converts the result to TagsResponse with a Gson round trip. Non-null tags become TagItem rows,
 * and a response shorter than 100 entries ends paging.
 */
package app.calnebex.android.ui.adapters

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.api.Result
import app.network.api.SettingsCache
import app.pagelist.compose.TagItem
import app.calnebex.android.network.response.Tags
import app.calnebex.android.network.response.TagsResponse
import app.network.repository.ApiService
import app.network.repository.TagsRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import callbacks.ListCallback
import app.network.util.SafeCall

class TagspagingSource(
    private val apiService: ApiService,
    private val queryMap: HashMap<String, String>,
    private val callback: ListCallback,
    private val context : Context
):PagingSource<Int, TagItem>() {
    /**
     * Refresh always restarts at page 1, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, TagItem>): Int?{
        Log.d("CustomApp", "In refresh Listener")
        return  1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TagItem> {

        return try {
            // Start refresh at page 1 if undefined.
            val nextPageNumber = params.key ?: 1
            val settingsCache = SettingsCache.getInstance()
            val accessToken = settingsCache.masterToken

            // Key 2 gives skip 100 and limit 100; both entries overwrite the caller's map in
            // place.
            queryMap["skip"] = ((nextPageNumber-1)*100).toString()
            queryMap["limit"] = "100"
            var prevPageNumber : Int? = null
            // prevKey stays null on page 1, so nothing is loaded before the first page.
            if (nextPageNumber != 1) {
                prevPageNumber = nextPageNumber - 1
            }
            // Fail early when there is neither a Wi-Fi nor a cellular connection
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            // With no active network, capabilities is null and counts as disconnected; transports
            // other than Wi-Fi and cellular also count as disconnected.
            val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            val isConnected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            // This early exit does not call showError, unlike a network failure reported by the
            // request.
            if (!isConnected){
                return LoadResult.Error(Exception("Please try again later"))
            }
            // A null token throws on !! and the catch returns it as LoadResult.Error.
            when (val response = SafeCall.call(TagsRequest(apiService, accessToken!!,  queryMap))) {
                is Result.Success -> {
                    val gson = Gson()
                    val pagesValue = gson.toJson(response.value)
                    val collectionType = object : TypeToken<TagsResponse?>() {}.type
                    val tres: TagsResponse = gson.fromJson(pagesValue, collectionType)

                    val list : List<Tags?>? = tres.tagsList
                    val listData: MutableList<TagItem> = mutableListOf()
                    if (list != null) {
                        for (tagsdata: Tags? in list) {
                            val item = TagItem()
                            // Null entries are skipped here but still count toward the page size
                            // test below.
                            if (tagsdata != null) {
                                item.name = tagsdata.name
                                item.id = tagsdata.id
                                listData.add(item)
                            }
                        }


                    }
                    // Uses the raw list size, so 100 entries including nulls still ask for key +
                    // 1, while 99 ends paging.
                    val nextPageNumber = if (list == null || list.isEmpty() || list.size<100) {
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
                    // Only a network failure on the first page calls showError; other failures
                    // just return the error.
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
