/*
 * Builds a standalone drop view statement for one view.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView

/**
 * Drops a view.
 */
class MysqlBaseDropView(context: ScriptingContext, element: MysqlBaseView) : DropView<MysqlBaseView>(context, element) {
  override fun produceDrop() {
    // Same shape as the table drop: keyword, ifExists(), then the name from fqName().
    newCoding { +"drop view" + ifExists() + fqName() }
  }
}
