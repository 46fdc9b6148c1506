package app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s
import app.data.repository.ListCallback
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
import gb.d_2
import kotlinx.coroutines.launch
import m4.a
import m4.b1_2
import m4.z1_2

class SplashViewModel(val repository: ApiService) : ViewModel() {

    val tokenLiveData = s<Result<MasterTokenResponse>>()
    val settingsLiveData = s<Result<SettingsResponse>>()
    val initLiveData = s<Result<InitApiResponse>>()

    init {
        // LiveData instances that are created but never stored
        s<Any>()
        s<Any>()
    }

    val pagesLiveData = s<Result<GetAllPagesResponseList>>()
    val pagesListLiveData = s<Result<List<GetAllPagesResponseList>>>()
    val pageDetailsLiveData = s<Result<GetAllPagesResponseList>>()
    val categoriesLiveData = s<Result<List<Categories>>>()
    val tagsLiveData = s<Result<List<Tags>>>()
    val tagsSearchLiveData = s<Result<List<Tags>>>()
    var headers = HashMap<String, String>()

    var context: Context? = null
    private var listener: ListCallback? = null

    fun setListener(listener: ListCallback) {
        this.listener = listener
    }
    /**
     * The listener is read with !! when the pager first builds a source, so setListener must run
     * before collecting this flow. Each source reads headers at build time, so later header
     * changes affect only new sources.
     */
    val pagingFlow = b1_2(
        config = z1_2(pageSize = 2),
        pagingSourceFactory = {
            PostPagingSource(apiService = repository, headers = headers, listener=listener!!)
        }
    ).f.a(d_2.y(this))


    /**
     * Both listener and context are required with !! at source creation; set them before the tags
     * flow is collected. A page size of 2 means each load requests two items.
     */
    val tagsPagingFlow = b1_2(
        config = z1_2(pageSize = 2),
        pagingSourceFactory = {
            TagspagingSource(apiService = repository, headers = headers, listener = listener!!, context = context!!)
        }
    ).f.a(d_2.y(this))

    /**
     * The coroutine runs in the view model scope, so it is cancelled when the view model is
     * cleared and nothing is posted after that.
     */
    fun getSettings(masterToken: String) {
        d_2.y(this).launch {
            settingsLiveData.i(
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

    /**
     * The token result is posted to tokenLiveData; getSettings needs a token value and is a
     * separate call, so callers must order the two themselves.
     */
    fun getToken() {
        d_2.y(this).launch {
            tokenLiveData.i(
                SafeCall.execute(
                    block = FetchTokenBlock(
                        repository,
                        null
                    )
                )
            )
        }
    }
}
