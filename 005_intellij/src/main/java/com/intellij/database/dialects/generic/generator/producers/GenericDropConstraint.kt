/*
 * Writes the generic drop statement for a table constraint as an alter-table clause, not as a
 * standalone statement.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.generic.model.GenericConstraint

class GenericDropConstraint(context: ScriptingContext, element: GenericConstraint) : DropConstraint<GenericConstraint>(context, element) {
  override fun produceDrop() {
    // The statement starts with whatever alterTable() produces, followed by "drop constraint" and
    // the constraint's own name.
    newCoding {
      alterTable() + "drop constraint" + nameScr()
    }
  }
}
