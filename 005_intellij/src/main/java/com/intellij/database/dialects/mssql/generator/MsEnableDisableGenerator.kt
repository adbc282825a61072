/*
 * Writes SQL Server statements that switch an index, constraint or trigger on or off. Each method
 * finds the element's table, names it in the current scope, quotes the element's name and emits
 * one phrase. An element with no table produces no statement.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.dialects.base.generator.BaseEnableDisableGenerator
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicTrigger

/**
 * SQL Server's enable and disable statements: an index is disabled, and enabled by rebuilding it; a
 * constraint is checked or not; a trigger is enabled or disabled on its table.
 */
class MsEnableDisableGenerator(context: ScriptingContext) : BaseEnableDisableGenerator(context) {
  override fun generateEnableDisableForIndex(index: BasicIndex, act: Act) {
    // Reads the table through the columniation mixin; with no table nothing is written.
    val table = (index as BasicMixinColumniation).likeTable ?: return
    val tableName = table.currentScopeName()
    val indexName = quote(index)
    // Example: ENABLE gives alter index ix on t rebuild, since rebuilding is what turns a disabled
    // index back on; DISABLE gives disable.
    coding { builder.phrase("alter index", indexName, "on", tableName, if (act == Act.ENABLE) "rebuild" else "disable") }
  }

  override fun generateEnableDisableForConstraint(constraint: BasicConstraint, act: Act) {
    val table = constraint.likeTable ?: return
    val tableName = table.currentScopeName()
    val constraintName = quote(constraint)
    // ENABLE gives alter table t check constraint c, DISABLE gives nocheck.
    coding { builder.phrase("alter table", tableName, if (act == Act.ENABLE) "check" else "nocheck", "constraint", constraintName) }
  }

  override fun generateEnableDisableForTrigger(trigger: BasicTrigger, act: Act) {
    val table = trigger.likeTable ?: return
    val tableName = table.currentScopeName()
    val triggerName = quote(trigger)
    // Unlike the index and constraint cases, the leading word comes from the act itself.
    coding { builder.phrase(act.actionWord, "trigger", triggerName, "on", tableName) }
  }
}
