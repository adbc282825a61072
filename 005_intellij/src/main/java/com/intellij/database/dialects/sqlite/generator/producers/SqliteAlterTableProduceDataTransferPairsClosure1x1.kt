/*
 * Maps a SQLite column to the delta recorded for it in the owner's context byTarget map, or to an
 * alteration from the column to itself when none is recorded.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.sqlite.model.SqliteTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement

internal class SqliteAlterTableProduceDataTransferPairsClosure1x1(
  private val owner: SqliteAlterTable
) : (SqliteTableColumn) -> ElementDelta<out BasicElement> {
  override fun invoke(it: SqliteTableColumn): ElementDelta<out BasicElement> =
    owner.context.byTarget[it] ?: ElementAlteration(it, it)
}
