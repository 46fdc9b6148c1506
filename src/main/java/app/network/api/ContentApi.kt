/*
 * Declares the CMS content endpoints as Retrofit suspend GET calls. Callers pass the header map on
 * each call, plus a query map for posts and tags. The return types are plain bodies, so a non-2xx
 * reply makes the call throw instead of returning a value.
 */
package app.network.api

import app.calnebex.android.network.response.Categories
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.GetAllPostResponse
import app.calnebex.android.network.response.InitApiResponse
import app.calnebex.android.network.response.MasterTokenResponse
import app.calnebex.android.network.response.Tags
import app.calnebex.android.network.response.TagsResponse
import app.calnebex.android.network.response.settingsResponse.SettingsResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ContentApi {
    @GET("categories")
    suspend fun fetchCategories(@HeaderMap headers: Map<String, String>): List<Categories>

    @GET("posts/")
    suspend fun fetchPosts(
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): GetAllPostResponse

    @GET("pages")
    suspend fun fetchPages(@HeaderMap headers: Map<String, String>): List<GetAllPagesResponseList>

    /**
     * The leading slash resolves from the host root and drops any path in the base URL, unlike the
     * relative paths above.
     */
    @GET("/api/pages/{id}")
    suspend fun fetchPage(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList

    /**
     * This and fetchTags share the "tags" endpoint, whose body is always `{"tagsList": [...]}`.
     */
    @GET("tags")
    suspend fun fetchTagList(
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): TagsResponse

    @GET("master-token")
    suspend fun fetchMasterToken(
        @HeaderMap headers: Map<String, String>
    ): MasterTokenResponse

    @GET("settings")
    suspend fun fetchSettings(
        @HeaderMap headers: Map<String, String>
    ): SettingsResponse

    @GET("get-latest-timestamp")
    suspend fun fetchLatestTimestamp(
        @HeaderMap headers: Map<String, String>
    ): InitApiResponse

    /**
     * Sends the same request as fetchTagList and decodes into the same type.
     */
    @GET("tags")
    suspend fun fetchTags(
        @HeaderMap headers: Map<String, String>,@QueryMap queryData: Map<String, String>
    ): TagsResponse

    /**
     * Decodes a post into the page type. Retrofit rejects a null id at call time instead of
     * sending a request.
     */
    @GET("/api/posts/{id}")
    suspend fun fetchPost(@HeaderMap headerMap: Map<String, String>?, @Path("id") id: String?): GetAllPagesResponseList?
}
