/*
 * Holds an operation's outcome as either a value or the thrown error.
 */
package li.yapp.sdk.core.domain.util

sealed class DataResult<T> {
    data class Success<T>(val data: T) : DataResult<T>()

    data class Failure<T>(val throwable: Throwable) : DataResult<T>()
}
