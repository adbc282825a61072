/*
 * Builds the drop of a foreign key as an alteration of the table that owns it.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey

/**
 * Drops a foreign key from its table, by its name.
 */
class MysqlBaseDropForeignKey(context: ScriptingContext, element: MysqlBaseForeignKey) : DropConstraint<MysqlBaseForeignKey>(context, element) {
  override fun produceDrop() {
    // Uses the foreign-key form, not the generic drop constraint, and nameScr() supplies the key's
    // own name.
    newCoding { alterTable() + "drop foreign key" + nameScr() }
  }
}
