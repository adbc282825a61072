/*
 * Each override writes one ALTER TABLE ... ALTER COLUMN statement that names the column by its new
 * name and reads the column's target state.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a table column with ALTER COLUMN: its type, default and nullability.
 */
open class PgGPlumBaseAlterLocalTableColumn<T : PgGPlumBaseLocalTableColumn>(context: ScriptingContext, elements: ElementAlteration<out T>) :
  AlterTableColumn<T>(context, elements) {
  override fun produceAlterType() {
    // The new type is scripted from the target's dasType.
    newCoding { alterTable() + "alter column" + name(toNameScr()) + "type" + script(to.dasType) }
  }

  override fun produceAlterDefault() {
    // A null default drops it; any other text goes after SET DEFAULT as it stands.
    val default = to.defaultExpression
    newCoding {
      alterTable() + "alter column" + name(toNameScr()) + (if (default == null) "drop default" else "set default $default")
    }
  }

  override fun produceAlterNullable() {
    // Only the target's nullability decides between SET and DROP NOT NULL.
    newCoding { alterTable() + "alter column" + name(toNameScr()) + (if (to.isNotNull) "set not null" else "drop not null") }
  }
}
