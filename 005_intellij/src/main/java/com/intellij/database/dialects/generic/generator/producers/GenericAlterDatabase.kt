/*
 * Alteration producer for generic-dialect databases that adds rename and comment scripting to the
 * base database producer, both keyed by the kind word "database".
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.generic.generator.alterRename
import com.intellij.database.dialects.generic.model.GenericDatabase
import com.intellij.database.model.ElementAlteration

internal class GenericAlterDatabase(context: ScriptingContext, elements: ElementAlteration<GenericDatabase>) :
  AlterDatabase<GenericDatabase>(context, elements) {
  /**
   * Delegates to the shared generic rename helper, passing the kind word that names the object in
   * the generated statement.
   */
  override fun produceRename() = alterRename("database")
  /**
   * Comment changes use the shared comment helper with the same kind word as the rename.
   */
  override fun produceAlterComment() = commentStatement("database")
}
