/*
 * Builds Retrofit clients for the CMS content and user APIs on one base URL, each over a new
 * OkHttp client with request logging and Sentry failure reporting. baseUrl is read once, when the
 * object is first used, and every service created afterwards shares it. Each create call builds a
 * new client and Retrofit instance, and nothing is cached between calls.
 */
package app.network.api

import bindings.ViewBindings
import com.google.gson.Gson
import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiFactory {
    private val baseUrl: String

    init {
        // The value returned here is not kept. baseUrl is read from AuthSession on the next line,
        // and later changes there are not seen.
        ViewBindings.getBaseUrl(AuthSession.environment)
        baseUrl = AuthSession.baseUrl
    }

    /**
     * The CMS content API on the configured base URL.
     */
    fun createApi(): ContentApi {
        return create(ContentApi::class.java)
    }

    /** The CMS user API (log out, the user's apps), built like [createApi]. */
    fun createUserApi(): UserApi = create(UserApi::class.java)

    /** A Retrofit [service] on the base URL, through [createOkHttpClient] and Gson. */
    private fun <T> create(service: Class<T>): T {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        retrofitBuilder.client(createOkHttpClient())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))

        return retrofitBuilder.build().create(service)
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Interceptors run in the order they are added, so the logger sees each request before
        // Sentry does. The write timeout keeps OkHttp's default.
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(createLoggingInterceptor())
        builder.addInterceptor(createSentryInterceptor())
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(60, unit)
        builder.readTimeout(60, unit)
        return builder.build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // Any environment other than exactly "live" logs full headers and bodies.
        interceptor.level = if (AuthSession.environment != "live") {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        return interceptor
    }

    /**
     * Sentry OkHttp interceptor that reports requests failing with HTTP 400.
     */
    private fun createSentryInterceptor(): SentryOkHttpInterceptor {
        // A range built from one code matches only that code, so 404 or 500 responses are not
        // reported.
        return SentryOkHttpInterceptor(
            captureFailedRequests = true,
            failedRequestStatusCodes = listOf(
                HttpStatusCodeRange(400)
            )
        )
    }
}
