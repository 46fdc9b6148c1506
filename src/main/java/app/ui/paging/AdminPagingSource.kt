package app.ui.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.calnebex.android.network.response.AppItem
import app.data.repository.AdminRepository
import app.network.api.UserApi

/**
 * Pages the user's apps (`POST user/user-app`), 20 a page keyed by a 1-based page number
 * (whatever load size the pager asks for, so that pages never overlap); a failed call or
 * an error status ends in LoadResult.Error.
 */
class AdminPagingSource(
    private val api: UserApi,
    private val token: String,
    private val repository: AdminRepository
) : PagingSource<Int, AppItem>() {

    override fun getRefreshKey(state: PagingState<Int, AppItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AppItem> {
        val page = params.key ?: 1
        return try {
            val response = repository.fetchUserApps(api, token, page, PAGE_SIZE)
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                return LoadResult.Error(IllegalStateException("HTTP ${response.code()}"))
            }
            LoadResult.Page(
                data = body.apps,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (page * PAGE_SIZE < body.total && body.apps.isNotEmpty()) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
