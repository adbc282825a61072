/*
 * Generates the DDL script for a single view column in the generic dialect on top of the base
 * CreateViewColumn producer. It turns on comment support and sets how a column comment is written;
 * everything else comes from the base class.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateViewColumn
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.generic.model.GenericViewColumn
import com.intellij.database.script.generator.ScriptingCapabilities

class GenericCreateViewColumn(context: ScriptingContext, element: GenericViewColumn) : CreateViewColumn<GenericViewColumn>(context, element) {
  /**
   * Reports comments as supported for every view column.
   */
  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  /**
   * Builds the comment statement with the object word "column"; the exists flag has no effect on
   * the text.
   */
  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("column", comment)
}
