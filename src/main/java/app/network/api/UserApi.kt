/*
 * Declares the CMS user endpoints as suspend POST calls that return Response wrappers. A non-2xx
 * reply comes back with its code and error body instead of throwing.
 */
package app.network.api

import app.calnebex.android.network.models.AllAppsModel
import app.calnebex.android.network.response.AllAppsResponse
import app.calnebex.android.network.response.LogOutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface UserApi {
    @POST("user/user-app")
    suspend fun fetchUserApps(
        @HeaderMap headers: Map<String, String>,
        @Body body: AllAppsModel
    ): Response<AllAppsResponse>

    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headers: Map<String, String>
    ): Response<LogOutResponse>
}
