/*
 * Outcome of a call: Success holds the value, and Failure holds the network flag, code and body.
 */
package app.network.api

import app.calnebex.android.network.response.ErrorBody

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : Result<Nothing>()
}
