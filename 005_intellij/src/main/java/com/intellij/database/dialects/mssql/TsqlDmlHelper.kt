/*
 * Adapts DML generation to T-SQL: row limits go at the start of the statement as TOP, UPDATE
 * statements get no table alias, and views count as editable. A limit that means unlimited page
 * size adds nothing, and the offset argument is not used.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.LimitPlace
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DdlBuilder

open class TsqlDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  override fun getPlaceForLimit(): LimitPlace = LimitPlace.BEGIN

  override fun appendLimit(
    table: DasObject?,
    builder: DdlBuilder,
    dialect: DatabaseDialectEx,
    limit: Int,
    offset: Int,
    atBeginning: Boolean,
  ): DdlBuilder {
    // An unlimited page size leaves the builder unchanged; otherwise, a limit of 100 yields a TOP
    // 100 clause.
    if (GridUtilCore.isPageSizeUnlimited(limit)) return builder
    return top(builder, "TOP", limit)
  }

  override val needAliasInUpdateStatement: Boolean
    get() = false

  override fun isEditableTable(kind: ObjectKind?): Boolean {
    // Views are treated as editable here whatever the base helper says; every other kind defers to
    // the base rule.
    if (kind == ObjectKind.VIEW) return true
    return super.isEditableTable(kind)
  }
}
