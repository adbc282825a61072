/*
 * Writes drop trigger for a trigger, naming its table through likeTable rather than through the
 * parent element as the rule producers do.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTrigger
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger

/**
 * Drops a trigger from its table.
 */
class PgGPlumBaseDropTrigger(context: ScriptingContext, element: PgGPlumBaseTrigger) : DropTrigger<PgGPlumBaseTrigger>(context, element) {
  override fun produceDrop() {
    // An unresolved likeTable passes a null table name to name().
    newCoding { +"drop trigger" + pgIfExists() + nameScr() + "on" + name(element.likeTable?.currentScopeName()) + restrictCascade() }
  }
}
