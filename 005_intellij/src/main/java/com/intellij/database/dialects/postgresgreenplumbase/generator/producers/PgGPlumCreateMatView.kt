/*
 * Generates the SQL that creates a materialized view for the Postgres/Greenplum dialects, plus its
 * comment statement. produceCreate writes the clauses in a fixed order: the create keyword with an
 * optional if-not-exists guard and the qualified name, then an optional column list, options and
 * tablespace, then the view's query indented under "as".
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatView
import com.intellij.database.model.ObjectKind

open class PgGPlumCreateMatView<T : PgGPlumBaseMatView>(context: ScriptingContext,
                                                         element: T)
  : CreateView<T>(context, element), PgBaseOwnerAwareProducer {

  override val objectType get() = "materialized view"

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("materialized view", comment)
  }

  override fun produceCreate() {
    newCoding {
      +"create materialized view" + ifNotExists(ObjectKind.MAT_VIEW, false) + fqName()
      val columns = element.columns
      // the column list is written only if some column has an explicit, scriptable name
      if (columns.any { !it.isNameSurrogate && it.isNameScripted }) {
        -"(" - columns.joined(", ") { +name(it) } - ")"
      }
      // Options are written after the column list and before the tablespace clause, which keeps
      // the statement's clause order.
      produceCreateOptions(element.options)

      val tablespaceRefInfo = element.tablespaceRefInfo
      // When the element has no tablespace reference, the tablespace clause is left out.
      if (tablespaceRefInfo != null) {
        +"tablespace" + name(tablespaceRefInfo)
      }

      +"as"
      // The query body follows "as" on its own indented lines.
      indenting { sourceOrCompact(element) }
    }
  }
}
