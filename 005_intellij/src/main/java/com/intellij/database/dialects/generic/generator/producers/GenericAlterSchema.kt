/*
 * Alteration producer for generic-dialect schemas that adds rename and comment scripting to the
 * base schema producer, both using the kind word "schema".
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.generic.generator.alterRename
import com.intellij.database.dialects.generic.model.GenericSchema
import com.intellij.database.model.ElementAlteration

internal class GenericAlterSchema(context: ScriptingContext, elements: ElementAlteration<GenericSchema>) :
  AlterSchema<GenericSchema>(context, elements) {
  /**
   * The shared generic rename helper builds the statement from the "schema" kind word.
   */
  override fun produceRename() = alterRename("schema")
  /**
   * Comment changes use the shared comment helper with the same word.
   */
  override fun produceAlterComment() = commentStatement("schema")
}
