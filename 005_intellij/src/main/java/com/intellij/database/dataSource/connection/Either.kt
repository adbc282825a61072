/*
 * Holds either a left or a right value in one untyped slot, with isLeft choosing which getter
 * returns it. Callers build instances through left and right, then chain transform or shelter on
 * right values while a left passes through unchanged. They finish with handle or rightOr.
 */
package com.intellij.database.dataSource.connection

class Either<out E, out T>(val any: Any?, val isLeft: Boolean) {
  val isRight: Boolean get() = !isLeft

  val left: E? get() = if (isLeft) @Suppress("UNCHECKED_CAST") (any as E) else null
  val right: T? get() = if (isRight) @Suppress("UNCHECKED_CAST") (any as T) else null

  inline fun <V> handle(ltr: (E) -> V, rtr: (T) -> V): V =
    if (isLeft) ltr(left as E) else rtr(right as T)

  fun <V> shelter(transformer: (T) -> V): Either<E, V> = transform { right(transformer(it)) }

  inline fun <V> transform(transformer: (T) -> Either<@UnsafeVariance E, V>): Either<E, V> =
    if (isLeft) {
      // A left holds no T, so the same instance is reused under the new right type without
      // copying.
      @Suppress("UNCHECKED_CAST") this as Either<E, V>
    }
    else {
      transformer(right as T)
    }

  /** Hands the left value to the handler, which may throw it on; a right value passes by. */
  inline fun catch(handler: (E) -> Unit): Either<E, T> {
    @Suppress("UNCHECKED_CAST")
    if (isLeft) handler(left as E)
    return this
  }

  fun ifLeft(callback: () -> Unit): Either<E, T> {
    if (isLeft) {
      callback()
    }
    return this
  }

  /**
   * Returns the fallback only for a left; a right holding null still yields null.
   */
  fun rightOr(o: @UnsafeVariance T): T = if (isLeft) o else right as T

  inline fun rightOr(function: (E) -> @UnsafeVariance T): T = if (isLeft) function(left as E) else right as T

  companion object {
    @JvmStatic
    fun <E, T> left(left: E): Either<E, T> = Either(left, true)

    @JvmStatic
    fun <E, T> right(right: T): Either<E, T> = Either(right, false)
  }
}
