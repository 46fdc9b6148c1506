/*
 * Packages each ApiService call with its arguments as an object of a suspend () -> T function
 * type, so that SafeCall.execute can run it later and wrap the outcome in a Result. The
 * constructor captures the repository, token, ids and queries, and invoke only forwards them.
 * Nothing is fetched until invoke runs, and invoking the same object twice repeats the request.
 */
package app.network.repository

import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.GetAllPostResponse
import app.calnebex.android.network.response.InitApiResponse
import app.calnebex.android.network.response.MasterTokenResponse
import app.calnebex.android.network.response.Tags
import app.calnebex.android.network.response.TagsResponse
import app.calnebex.android.network.response.settingsResponse.SettingsResponse
import kotlin.coroutines.Continuation

/*
 * The calls that SafeCall runs, one class a call. The trailing continuation argument that the
 * callers pass is not used.
 */

class FetchTokenBlock(private val repository: ApiService, continuation: Continuation<*>?) : suspend () -> MasterTokenResponse {
    override suspend fun invoke() = repository.fetchMasterToken()
}

class FetchSettingsBlock(private val repository: ApiService, private val token: String, continuation: Continuation<*>?) :
    suspend () -> SettingsResponse {
    override suspend fun invoke() = repository.fetchSettings(token)
}

class FetchInitApiBlock(private val repository: ApiService, private val token: String, continuation: Continuation<*>?) :
    suspend () -> InitApiResponse {
    /**
     * The init response comes from the latest-timestamp endpoint.
     */
    override suspend fun invoke() = repository.fetchLatestTimestamp(token)
}

/**
 * These two take no continuation argument; the query map goes to the endpoint unchanged.
 */
class PostsRequest(private val repository: ApiService, private val token: String, private val query: Map<String, String>) :
    suspend () -> GetAllPostResponse {
    override suspend fun invoke() = repository.fetchPosts(token, query)
}

class TagsRequest(private val repository: ApiService, private val token: String, private val query: Map<String, String>) :
    suspend () -> TagsResponse {
    override suspend fun invoke() = repository.fetchTags(token, query)
}

class FetchCategoriesBlock(private val repository: ApiService, private val token: String, continuation: Continuation<*>?) :
    suspend () -> List<app.calnebex.android.network.response.Categories> {
    override suspend fun invoke() = repository.fetchCategories(token)
}

/**
 * The constructor takes id before token, and the order is swapped when forwarding to
 * fetchPage(token, id).
 */
class FetchPagesDetailsBlock(private val repository: ApiService, private val id: String, private val token: String, continuation: Continuation<*>?) :
    suspend () -> GetAllPagesResponseList {
    override suspend fun invoke() = repository.fetchPage(token, id)
}

class FetchPostDetailsBlock(private val repository: ApiService, private val id: String, private val token: String, continuation: Continuation<*>?) :
    suspend () -> GetAllPagesResponseList {
    /**
     * A null response throws NullPointerException here; run through SafeCall, it falls into the
     * general Exception branch and becomes Failure(false, null, null).
     */
    override suspend fun invoke() = repository.fetchPost(token, id)!!
}

class FetchAllPagesBlock(private val repository: ApiService, private val token: String, continuation: Continuation<*>?) :
    suspend () -> List<app.calnebex.android.network.response.GetAllPagesResponseList> {
    override suspend fun invoke() = repository.fetchPages(token)
}

/** The tags matching [query] (`search`, `skip`, `limit`), as a list. */
class FetchTagsSearchBlock(
    private val repository: ApiService,
    private val token: String,
    private val query: Map<String, String>,
    continuation: Continuation<*>?
) : suspend () -> List<Tags> {
    /**
     * A null tagsList gives an empty list and null entries are dropped, so [a, null] returns [a].
     */
    override suspend fun invoke(): List<Tags> = repository.fetchTagList(token, query).tagsList.orEmpty().filterNotNull()
}
