package app.network.api

import bindings.ViewBindings
import ch.v_2
import com.google.gson.Gson
import ei.i0_2
import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import java.util.concurrent.TimeUnit

object ApiFactory {
    private val baseUrl: String

    /**
     * The base URL is read once, when the object is first used, so later environment changes are
     * not picked up.
     */
    init {
        ViewBindings.getBaseUrl(AuthSession.environment)
        baseUrl = AuthSession.baseUrl
    }

    /**
     * Only ContentApi is built here, and the Any return type means callers must cast the result.
     */
    fun createApi(): Any {
        val retrofitBuilder = i0_2.b_2()
        retrofitBuilder.a(baseUrl)
        retrofitBuilder.b = createOkHttpClient()
        retrofitBuilder.d.add(fi.a_2(Gson()))

        return retrofitBuilder.b().b(ContentApi::class.java)
    }

    private fun createOkHttpClient(): v_2 {
        val builder = v_2.a_2()
        builder.c.add(createLoggingInterceptor())
        builder.c.add(createSentryInterceptor())
        val unit = TimeUnit.SECONDS
        builder.r = dh.b_2.b(unit)
        builder.s = dh.b_2.b(unit)
        return v_2(builder)
    }

    private fun createLoggingInterceptor(): oh.b_2 {
        val interceptor = oh.b_2(0)
        // The level is switched by environment, with "live" getting the lower setting.
        interceptor.n = if (AuthSession.environment != "live") {
            4
        } else {
            1
        }
        return interceptor
    }

    /**
     * Sentry OkHttp interceptor that reports requests failing with HTTP 400.
     */
    private fun createSentryInterceptor(): SentryOkHttpInterceptor {
        return SentryOkHttpInterceptor(
            captureFailedRequests = true,
            failedRequestStatusCodes = listOf(
                HttpStatusCodeRange(400)
            )
        )
    }
}
