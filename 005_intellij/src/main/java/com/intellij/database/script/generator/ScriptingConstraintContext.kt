/*
 * Lists where a constraint can go in a generated script: inside the column definition, inside the
 * table definition, or after the table.
 */
package com.intellij.database.script.generator

import com.intellij.database.DatabaseBundle

import java.util.function.Supplier

enum class ScriptingConstraintContext(private val displayNameSupplier: Supplier<String>) {
  CONSTRAINT_IN_COLUMN(DatabaseBundle.messagePointer("scriptGen.option.ScriptingConstraintContext.insideColumn")),
  CONSTRAINT_IN_TABLE(DatabaseBundle.messagePointer("scriptGen.option.ScriptingConstraintContext.insideTable")),
  CONSTRAINT_AFTER_TABLE(DatabaseBundle.messagePointer("scriptGen.option.ScriptingConstraintContext.afterTable"));

  /**
   * Reads the localized text anew on each access, and toString returns it for display.
   */
  val displayName: String
    get() = displayNameSupplier.get()

  override fun toString(): String {
    return displayName
  }
}
