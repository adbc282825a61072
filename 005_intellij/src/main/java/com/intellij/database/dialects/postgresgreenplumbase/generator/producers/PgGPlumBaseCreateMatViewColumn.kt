/*
 * Describes how a materialized view column is scripted: it inherits create-like column behaviour,
 * writes its comment as a comment-on-column statement, and reports creating the column alone as
 * unsupported, so it is not scripted as a separate create.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatViewColumn
import com.intellij.database.script.generator.ScriptingCapabilities

class PgGPlumBaseCreateMatViewColumn(context: ScriptingContext, element: PgGPlumBaseMatViewColumn)
      : CreateLikeColumn<PgGPlumBaseMatViewColumn>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("column", comment)
  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
