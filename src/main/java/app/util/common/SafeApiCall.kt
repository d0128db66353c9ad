/*
 * Any Exception from the call, such as an HTTP failure, becomes NetResult.Error. Throwables that
 * are not Exceptions still propagate.
 */
package app.util.common

import com.model.bean.state.NetResult

/** Runs the call and turns what it throws into an Error. */
suspend fun <T> safeApiCall(call: suspend () -> NetResult<T>): NetResult<T> = try {
    call()
} catch (e: Exception) {
    NetResult.Error(e)
}
