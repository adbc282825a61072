/*
 * Alteration producer for generic-dialect indexes that inherits all base index behaviour and
 * supplies only the comment statement.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.generic.model.GenericIndex
import com.intellij.database.model.ElementAlteration

internal class GenericAlterIndex(context: ScriptingContext, elements: ElementAlteration<GenericIndex>) :
  AlterIndex<GenericIndex>(context, elements) {
  /**
   * The comment helper receives "index" as the object kind word for this element.
   */
  override fun produceAlterComment() = commentStatement("index")
}
