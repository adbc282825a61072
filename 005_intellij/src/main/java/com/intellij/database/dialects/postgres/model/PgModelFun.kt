package com.intellij.database.dialects.postgres.model

import com.intellij.database.dialects.postgresgreenplumbase.model.pgFloatToString

/**
 * PostgreSQL routine attributes as a script or a description writes them.
 */
object PgModelFun {
  /** Whether the routine's result-row estimate is its own: given, and not PostgreSQL's default for a set-returning routine (1000). */
  @JvmStatic
  fun isRowsDefined(routine: PgRoutine): Boolean = routine.rows.compareTo(0) != 0 && routine.rows != 1000f

  @JvmStatic
  fun rowsAsString(routine: PgRoutine): String = pgFloatToString(routine.rows)
}
