/*
 * Holds the network results for the splash and content screens. Each fetch runs SafeCall over an
 * ApiService block and posts its Result into one LiveData. The fetch is either launched here in
 * viewModelScope or suspended through a Get...Coroutine helper that writes back into this view
 * model. Two Pager flows build their sources from headers, listener and context, which must be set
 * before the flows are collected.
 */
package app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import callbacks.ListCallback
import app.network.api.Result
import app.network.repository.ApiService
import app.network.repository.FetchSettingsBlock
import app.network.repository.FetchTokenBlock
import app.network.util.SafeCall
import app.calnebex.android.network.response.Categories
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.InitApiResponse
import app.calnebex.android.network.response.MasterTokenResponse
import app.calnebex.android.network.response.Tags
import app.calnebex.android.network.response.settingsResponse.SettingsResponse
import app.calnebex.android.ui.adapters.PostPagingSource
import app.calnebex.android.ui.adapters.TagspagingSource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

class SplashViewModel(val repository: ApiService) : ViewModel() {

    /**
     * tokenLiveData is filled by getToken, settingsLiveData by getSettings, and initLiveData by
     * GetInitApiCoroutine.
     */
    val tokenLiveData = MutableLiveData<Result<MasterTokenResponse>>()
    val settingsLiveData = MutableLiveData<Result<SettingsResponse>>()
    val initLiveData = MutableLiveData<Result<InitApiResponse>>()

    init {
        // LiveData instances that are created but never stored
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    /**
     * Receives post details from GetPostDetailsCoroutine and is also exposed as postDetails.
     */
    val pagesLiveData = MutableLiveData<Result<GetAllPagesResponseList>>()
    val pagesListLiveData = MutableLiveData<Result<List<GetAllPagesResponseList>>>()
    val pageDetailsLiveData = MutableLiveData<Result<GetAllPagesResponseList>>()
    val categoriesLiveData = MutableLiveData<Result<List<Categories>>>()
    val tagsLiveData = MutableLiveData<Result<List<Tags>>>()
    val tagsSearchLiveData = MutableLiveData<Result<List<Tags>>>()
    var headers = HashMap<String, String>()

    var context: Context? = null
    @JvmField var listener: ListCallback? = null

    fun setListener(listener: ListCallback) {
        this.listener = listener
    }
    /**
     * Each new source takes headers and listener when it is created, so listener!! throws if
     * listener is unset, and a replaced headers map (including through queryParams) reaches only
     * later sources. With pageSize 2, the default first load is 6 items.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 2),
        pagingSourceFactory = {
            PostPagingSource(repository, headers, listener!!)
        }
    ).flow.cachedIn(viewModelScope)


    /**
     * This flow also needs context, because context!! is read when each tag source is created.
     */
    val tagsPagingFlow = Pager(
        config = PagingConfig(pageSize = 2),
        pagingSourceFactory = {
            TagspagingSource(repository, headers, listener!!, context!!)
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * postValue works from any thread; if two results are posted before the main thread runs,
     * observers see only the later one.
     */
    fun getSettings(masterToken: String) {
        viewModelScope.launch {
            settingsLiveData.postValue(
                SafeCall.execute(
                    block = FetchSettingsBlock(
                        repository,
                        masterToken,
                        null
                    )
                )
            )
        }
    }

    fun getToken() {
        viewModelScope.launch {
            tokenLiveData.postValue(
                SafeCall.execute(
                    block = FetchTokenBlock(
                        repository,
                        null
                    )
                )
            )
        }
    }

    /** The categories into [categoriesLiveData]. */
    suspend fun getAllCategories(token: String) = GetAllCategoriesCoroutine(this, token)()

    /** The query map of the related-posts source: the same map as [headers]. */
    var queryParams: HashMap<String, String> by this::headers

    val pageDetails get() = pageDetailsLiveData

    val postDetails get() = pagesLiveData

    fun setListCallback(callback: ListCallback) {
        listener = callback
    }

    /**
     * Suspends in the caller's scope instead of launching; the first argument becomes the helper's
     * lang and pageId becomes its pageSlug.
     */
    suspend fun fetchPageDetails(token: String, pageId: String) = GetPagesDetailsCoroutine(this, pageSlug = pageId, lang = token)()

    suspend fun fetchPostDetails(token: String, postId: String) = GetPostDetailsCoroutine(this, pageSlug = postId, lang = token)()

    /** Fetches the tags matching [queryMap] (e.g. `search`) into [tagsSearchLiveData]. */
    fun getAllTagsSearch(token: String, queryMap: HashMap<String, String>) {
        // Launched in viewModelScope, so the search is cancelled when the ViewModel is cleared;
        // token is passed on as the search query.
        viewModelScope.launch { GetAllTagsSearchCoroutine(this@SplashViewModel, token, queryMap)() }
    }
}
