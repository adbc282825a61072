/*
 * Each constant names a place for a row limit in generated SQL. appendLimit delegates to the
 * helper only when the requested place equals this constant; otherwise it returns the builder
 * unchanged.
 */
package com.intellij.database.dialects.base

import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder

/**
 * Limit place (begin\end\both)
 */
enum class LimitPlace {
  BEGIN, END, BOTH;

  fun appendLimit(table: DasObject?,
                  builder: DdlBuilder,
                  generator: BaseDmlHelper,
                  dialect: DatabaseDialectEx,
                  place: LimitPlace,
                  limit: Int,
                  offset: Int,
                  atBeginning: Boolean): DdlBuilder =
    if (place == this) generator.appendLimit(table, builder, dialect, limit, offset, atBeginning) else builder
}
