/*
 * Sets DML behaviour for MySQL-family databases. Offset is reported as supported for any table,
 * even null, and views count as editable in addition to whatever the base class accepts.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind

class MysqlBaseDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  override fun supportsOffset(table: DasObject?): Boolean {
    return true
  }

  override fun isEditableTable(kind: ObjectKind?): Boolean {
    if (kind == ObjectKind.VIEW) {
      return true
    }
    return super.isEditableTable(kind)
  }
}
