/*
 * Drops a SQL Server constraint through its table's alter statement.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.mssql.model.MsConstraint

/**
 * Drops a constraint from its table.
 */
class MsDropConstraint(context: ScriptingContext, element: MsConstraint) : DropConstraint<MsConstraint>(context, element) {
  override fun produceDrop() {
    // Example: alter table t drop constraint if exists c, where ifExists supplies the optional
    // clause.
    newCoding { alterTable() + "drop constraint" + ifExists() + nameScr() }
  }
}
