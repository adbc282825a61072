/*
 * Builds the SQL that creates a PostgreSQL or Greenplum extension, and the statement that sets its
 * comment. The create statement starts with the create clause, an if-not-exists guard and the
 * extension's scoped name. Optional schema and version clauses follow, each on its own line, and
 * are left out when the element's schema reference or version is null.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension

open class PgGPlumBaseCreateExtension(
  context: ScriptingContext,
  element: PgGPlumBaseExtension,
) : CreateProducerBase<PgGPlumBaseExtension>(context, element) {
  override fun produceCreate() {
    newCoding {
      withNewLines(true) {
        +"create extension" + ifNotExists() + currentScopeName(element)
        val extSchemaRefInfo = element.extSchemaRefInfo
        if (extSchemaRefInfo != null) {
          +"schema" + name(extSchemaRefInfo)
        }
        // The version goes out as a quoted literal, so a version of 1.2 gives version '1.2'.
        if (element.version != null) {
          +"version '" - element.version - "'"
        }
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("extension", comment)
  }
}
