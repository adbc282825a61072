/*
 * Drops a constraint inside an ALTER TABLE statement on its table, with cascade() appended at the
 * end.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.oracle.model.OraConstraint

/**
 * Drops a constraint from its table.
 */
class OraDropConstraint(context: ScriptingContext, element: OraConstraint) : DropConstraint<OraConstraint>(context, element) {
  override fun produceDrop() {
    // The constraint is named by nameScr() after the alterTable() prefix, not by fqName(); keys
    // are dropped with the same shape.
    newCoding { alterTable() + "drop constraint" + nameScr() + cascade() }
  }
}
