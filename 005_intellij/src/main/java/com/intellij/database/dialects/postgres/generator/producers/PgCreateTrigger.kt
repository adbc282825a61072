/*
 * Builds the PostgreSQL CREATE TRIGGER statement by extending the shared PostgreSQL/Greenplum
 * trigger producer. It adds constraint triggers, column lists, WHEN conditions, deferral options
 * and transition-table names around the inherited clauses.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgTrigger
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateTrigger

class PgCreateTrigger(context: ScriptingContext, trigger: PgTrigger) :
  PgGPlumBaseCreateTrigger<PgTrigger>(context, trigger) {
  override fun triggerType(): String? {
    // Returns null for ordinary triggers, so only constraint triggers get a type keyword.
    return "constraint".takeIf { element.isConstraint }
  }

  override fun produceExecuteClause(adapter: ScriptingContext.NewCodingAdapter) {
    // The WHEN condition is wrapped in parentheses and written before the inherited execute
    // clause.
    element.condition?.let {
      adapter.apply { +"when ($it)" }
    }
    super.produceExecuteClause(adapter)
  }

  override fun produceTableInfo(adapter: ScriptingContext.NewCodingAdapter) {
    adapter.apply {
      // The OF column list precedes the base table info. A column that quote cannot render appears
      // as ???.
      if (element.columns.isNotEmpty()) {
        +"of" + element.columns.joinToString { quote(it) ?: "???" }
      }
    }
    super.produceTableInfo(adapter)
    // Deferral and referencing clauses follow the base table info, each in its own clause block.
    // "initially deferred" is only added when the trigger is also deferrable.
    sqlClause {
      if (element.isDeferrable) {
        +"deferrable" + "initially deferred".takeIf { element.isInitiallyDeferred }
      }
    }
    sqlClause {
      // Either transition table may be missing. With only a new table name, just "new table"
      // follows referencing.
      if (element.oldTableName != null || element.newTableName != null) {
        +"referencing" +
        element.oldTableName?.let { "old table " + it.scr } +
        element.newTableName?.let { "new table " + it.scr }
      }
    }
  }
}
