/*
 * Wraps ContentApi so that callers pass a raw token and each call is sent with a bearer
 * Authorization header built for it. Every method is a one-line suspend forward, and only
 * fetchMasterToken goes out without headers.
 */
package app.network.repository

import app.network.api.ContentApi

/** The CMS calls of the app, each authorised with the master token. */
class ApiService(val api: ContentApi) {
    /**
     * A fresh single-entry map per call; token abc gives Authorization: Bearer abc.
     */
    private fun headers(token: String) = mapOf("Authorization" to "Bearer $token")

    /**
     * Sends an empty header map, because this call obtains the token that the others need.
     */
    suspend fun fetchMasterToken() = api.fetchMasterToken(emptyMap())

    suspend fun fetchSettings(token: String) = api.fetchSettings(headers(token))

    suspend fun fetchLatestTimestamp(token: String) = api.fetchLatestTimestamp(headers(token))

    suspend fun fetchPages(token: String) = api.fetchPages(headers(token))

    suspend fun fetchPage(token: String, id: String) = api.fetchPage(headers(token), id)

    suspend fun fetchPost(token: String, id: String) = api.fetchPost(headers(token), id)

    suspend fun fetchPosts(token: String, query: Map<String, String>) = api.fetchPosts(headers(token), query)

    suspend fun fetchCategories(token: String) = api.fetchCategories(headers(token))

    suspend fun fetchTags(token: String, query: Map<String, String>) = api.fetchTags(headers(token), query)

    suspend fun fetchTagList(token: String, query: Map<String, String>) = api.fetchTagList(headers(token), query)
}
