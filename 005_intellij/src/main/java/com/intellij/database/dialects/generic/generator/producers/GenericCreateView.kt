/*
 * Generates the DDL script for a view in the generic dialect by reusing the base CreateView
 * producer and changing only how a view comment is written.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.generic.model.GenericView

class GenericCreateView(context: ScriptingContext, element: GenericView) : CreateView<GenericView>(context, element) {
  /**
   * Passes the object word "table" to commentStatement for a view, and the exists flag is ignored.
   */
  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("table", comment)
}
