package app.data.repository

import app.calnebex.android.network.models.AllAppsModel
import app.network.api.UserApi

/** The user calls of the admin screens, authorised with a bearer token. */
class AdminRepository {
    /** One page (1-based) of the user's apps. */
    suspend fun fetchUserApps(api: UserApi, token: String, page: Int, limit: Int) =
        api.fetchUserApps(mapOf("Authorization" to "Bearer $token"), AllAppsModel(page, limit))
}
