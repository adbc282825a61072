/*
 * Oracle producer for column-like elements: creating one on its own is unsupported, and comments
 * go through the shared column commentStatement helper.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.oracle.model.OraLikeColumn2

open class OraCreateLikeColumn<T : OraLikeColumn2>(
  context: ScriptingContext,
  element: T
) : CreateLikeColumn<T>(context, element) {

  override fun canCreateAlone() = UNSUPPORTED

  override fun produceComment(exists: Boolean, comment: String?) {
    // The exists flag is ignored, so the same statement is produced whether or not a comment
    // already exists.
    commentStatement("column", comment)
  }
}
