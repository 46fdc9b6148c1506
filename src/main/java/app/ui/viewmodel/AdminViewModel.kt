package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.s
import app.data.repository.AdminRepository
import app.network.api.UserApi
import app.calnebex.android.network.response.LogOutResponse
import app.ui.paging.AdminPagingSource
import ei.h0_2
import gb.d_2
import m4.a
import m4.b1_2
import m4.z1_2

class AdminViewModel(val api: UserApi) : ViewModel() {
    init {
        // LiveData instance that is created but never stored
        s<Any>()
    }
    val logoutResult = s<h0_2<LogOutResponse>>()
    var repository: AdminRepository? = null
    var token: String = ""

    /**
     * The factory reads token and repository each time a paging source is built, so set both
     * before the first load; a null repository throws then.
     */
    val pagingFlow = b1_2(
        config = z1_2(pageSize = 20),
        pagingSourceFactory = { AdminPagingSource(api, token, repository!!) }
    ).f.a(d_2.y(this))
}
