package bindings

import app.network.api.AuthSession
import java.text.SimpleDateFormat
import java.util.Locale

object ViewBindings {
    /** The API root of the given environment; every environment is served from the configured URL. */
    fun getBaseUrl(environment: String): String = AuthSession.baseUrl

    /** `2024-05-01T10:20:30.000Z` → `1 May 2024`; null when the date is missing or unreadable. */
    fun formatDate(createdAt: String?): String? = try {
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(createdAt!!.replace("Z", "+0000"))
        SimpleDateFormat("d MMM yyyy", Locale.US).format(date!!)
    } catch (e: Exception) {
        null
    }
}
