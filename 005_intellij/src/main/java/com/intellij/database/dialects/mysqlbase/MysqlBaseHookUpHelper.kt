/*
 * Reports the zero-padding attribute for a column when its unwrapped model column is MySQL-like
 * and its data-type suffix ends in zerofill, ignoring case. Other columns, and columns without a
 * suffix, get an empty set.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.Dbms
import com.intellij.database.datagrid.mutating.ColumnDescriptor
import com.intellij.database.dialects.base.BaseHookUpHelper
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseLikeColumn
import com.intellij.database.model.DasColumn
import com.intellij.database.util.DbImplUtilCore

class MysqlBaseHookUpHelper(dbms: Dbms) : BaseHookUpHelper(dbms) {
  override fun getAttributes(column: DasColumn): Set<ColumnDescriptor.Attribute> {
    // The column is unwrapped before the cast, so wrapped columns are still recognised.
    val mysqlColumn = DbImplUtilCore.unwrap(column) as? MysqlBaseLikeColumn ?: return emptySet()
    val suffix = mysqlColumn.dasType.toDataType().suffix ?: return emptySet()
    return if (suffix.endsWith("zerofill", true)) setOf(ColumnDescriptor.Attribute.ZERO_PADDING) else emptySet()
  }
}
