/*
 * Produces Oracle ALTER TABLE ... MODIFY statements for a changed column, one statement for each
 * changed aspect, each naming the column by its name in the target state.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.oracle.model.OraTableColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a table column with MODIFY: its type, default and nullability.
 */
class OraAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out OraTableColumn>) : AlterTableColumn<OraTableColumn>(context, elements) {
  override fun produceAlterType() {
    newCoding { alterTable() + "modify" + name(toNameScr()) + script(to.dasType) }
  }

  override fun produceAlterDefault() {
    // A column with no default expression gets "default null", which clears the old default.
    newCoding { alterTable() + "modify" + name(toNameScr()) + "default" + (to.defaultExpression ?: "null") }
  }

  override fun produceAlterNullable() {
    // Example: a column that became NOT NULL yields alter table ... modify NAME not null.
    newCoding { alterTable() + "modify" + name(toNameScr()) + (if (to.isNotNull) "not null" else "null") }
  }
}
