// Stand-in for the rd library's Maybe: a value that may be absent (None), or present (Just) even when it is null.
package com.jetbrains.rd.util

sealed class Maybe<out T> {
  object None : Maybe<Nothing>()
  data class Just<out T>(val value: T) : Maybe<T>()

  /** The value, or null when there is none. */
  val asNullable: T? get() = (this as? Just<T>)?.value
}
