/*
 * Error and ErrorMessage are NetResult<Nothing>, so through out T they fit any NetResult<T>.
 */
package com.model.bean.state

abstract class NetResult<out T> {
    data class Success<out T>(val data: T) : NetResult<T>()
    data class Error(val exception: Exception) : NetResult<Nothing>()
    data class ErrorMessage(val message: String?) : NetResult<Nothing>()
}
