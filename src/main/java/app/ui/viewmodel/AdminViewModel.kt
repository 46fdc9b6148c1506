/*
 * Exposes a cached, paged admin list built from api, token and repository, plus a LiveData that
 * holds the logout response.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.data.repository.AdminRepository
import app.network.api.UserApi
import app.calnebex.android.network.response.LogOutResponse
import app.ui.paging.AdminPagingSource
import retrofit2.Response
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.Pager
import androidx.paging.PagingConfig

class AdminViewModel(val api: UserApi) : ViewModel() {
    init {
        // LiveData instance that is created but never stored
        MutableLiveData<Any>()
    }
    val logoutResult = MutableLiveData<Response<LogOutResponse>>()
    var repository: AdminRepository? = null
    var token: String = ""

    /**
     * Each new AdminPagingSource reads token and repository when it is created, so repository!!
     * throws if repository is still null; cachedIn shares the loaded pages until viewModelScope is
     * cancelled.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { AdminPagingSource(api, token, repository!!) }
    ).flow.cachedIn(viewModelScope)
}
