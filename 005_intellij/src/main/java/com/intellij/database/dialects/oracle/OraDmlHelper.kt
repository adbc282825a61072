/*
 * Adapts the shared DML helper to Oracle. Row limits are written through rowNumLimit and may
 * appear at either end of a query. Every table is treated as having a ROWID, which is appended to
 * select lists, and views count as editable. Multi-row inserts and wrap-in-select tasks get Oracle
 * generators, and all other tasks use the base generators.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.Dbms
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.LimitPlace
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.oracle.generator.dml.OraMultiInsertRowsGenerator
import com.intellij.database.dialects.oracle.generator.dml.OraWrapInSelectGenerator
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.MultiInsertRowsTask
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class OraDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  override fun getPlaceForLimit() = LimitPlace.BOTH

  /**
   * The safe cast gives null instead of throwing when the chosen generator does not fit the
   * requested output type.
   */
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? = (if (task is MultiInsertRowsTask) {
    OraMultiInsertRowsGenerator(task, dbms)
  }
  else if (task is WrapInSelectTask) {
    OraWrapInSelectGenerator(task, dbms)
  }
  else {
    super.getGenerator(task)
  }) as? DmlGenerator<OUT, DmlTask<OUT>>

  /**
   * An unlimited page size leaves the builder unchanged. Otherwise atBeginning is passed on, so
   * rowNumLimit can write either part, matching LimitPlace.BOTH.
   */
  override fun appendLimit(table: DasObject?, builder: DdlBuilder, dialect: DatabaseDialectEx, limit: Int, offset: Int, atBeginning: Boolean) =
    if (GridUtilCore.isPageSizeUnlimited(limit)) builder
    else rowNumLimit(builder, limit, atBeginning)

  /**
   * The result is true for every table, whatever the version, including a null version.
   */
  override fun hasRowId(table: DasTable, version: Version?): Boolean = true

  /**
   * This writes ", ROWID", so it assumes the select list already has at least one item before it.
   */
  override fun appendRowId(builder: DdlBuilder, alias: String?): DdlBuilder {
    return builder
      .symbol(",").space()
      .literal("ROWID")
  }

  override fun isEditableTable(kind: ObjectKind?) = when (kind) {
    ObjectKind.VIEW -> true
    else -> super.isEditableTable(kind)
  }
}
