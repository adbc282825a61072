// Stand-in for the rd library's result of a call: its answer, or the error that ended it.
package com.jetbrains.rd.framework

sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()
  class Fault(val error: Throwable) : RdTaskResult<Nothing>()

  /** The answer; throws the error that ended the call. */
  fun unwrap(): T = when (this) {
    is Success -> value
    is Fault -> throw error
  }
}
