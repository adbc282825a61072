/*
 * Extensions for Either with a StagedException on the left: transformSafe turns a thrown
 * StagedException into a left, tryGet rethrows its base as the failure, and any returns the base
 * or right value.
 */
@file:JvmName("EitherKt")

package com.intellij.database.dataSource.connection

import com.intellij.database.dataSource.connection.statements.StagedException
import java.sql.SQLException

inline fun <T, R> Either<StagedException, T>.transformSafe(transformer: (T) -> Either<StagedException, R>): Either<StagedException, R> {
  try {
    return transform(transformer)
  }
  catch (e: StagedException) {
    return Either.left(e)
  }
}

@Throws(SQLException::class)
fun <T> Either<StagedException, T>.tryGet(): T {
  if (isLeft) throw (any as StagedException).base
  return right as T
}

fun <T> Either<StagedException, T>.any(): Any? {
  return (left?.base ?: right)
}
