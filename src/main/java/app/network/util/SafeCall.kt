/*
 * execute switches to the IO dispatcher, runs the call and maps its outcome onto Result. A value
 * becomes Success, and a thrown exception becomes Failure whose first argument is true only for
 * IOException; call is a second name for execute.
 */
package app.network.util

import app.calnebex.android.network.response.ErrorBody
import app.network.api.Result
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/** Runs a network call off the main thread and wraps its outcome in a [Result]. */
object SafeCall {
    suspend fun <T> execute(block: suspend () -> T): Result<T> = withContext(Dispatchers.IO) {
        try {
            Result.Success(block())
        } catch (e: HttpException) {
            // A missing or unparsable error body leaves body null instead of failing the call.
            val body = try {
                Gson().fromJson(e.response()?.errorBody()?.string(), ErrorBody::class.java)
            } catch (parse: Exception) {
                null
            }
            // HTTP errors keep the status code, so a 401 gives Failure(false, 401, body).
            Result.Failure(false, e.code(), body)
        } catch (e: IOException) {
            Result.Failure(true, null, null)
        } catch (e: Exception) {
            Result.Failure(false, null, null)
        }
    }

    suspend fun <T> call(block: suspend () -> T): Result<T> = execute(block)
}
