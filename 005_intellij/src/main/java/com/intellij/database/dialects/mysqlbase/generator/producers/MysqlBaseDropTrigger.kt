/*
 * Builds a standalone drop trigger statement.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger

/**
 * Drops a trigger.
 */
class MysqlBaseDropTrigger(context: ScriptingContext, element: MysqlBaseTrigger) : DropTrigger<MysqlBaseTrigger>(context, element) {
  override fun produceDrop() {
    // The trigger is named by fqName() alone, with no table, unlike the index drop that adds `on`
    // and its table.
    newCoding { +"drop trigger" + ifExists() + fqName() }
  }
}
