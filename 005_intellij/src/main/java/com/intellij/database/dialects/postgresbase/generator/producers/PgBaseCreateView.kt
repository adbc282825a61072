/*
 * Generates the CREATE VIEW script for a PostgreSQL-family view, along with its comment statement.
 * produceCreate writes the header, an optional column list and the view source. It then calls the
 * appendOptions hook, which subclasses can override to add trailing text.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.postgresbase.model.PgBaseView

open class PgBaseCreateView<T : PgBaseView>(
  context: ScriptingContext,
  element: T,
) : CreateView<T>(context, element), PgBaseOwnerAwareProducer {

  override val objectType: String
    get() = "table"

  override fun produceCreate() {
    newCoding {
      +"create" + orReplace() + "view" + fqName()
      val columns = element.columns
      // an explicit column list is written only when no column has a surrogate name
      if (columns.isNotEmpty() && columns.all { !it.isNameSurrogate }) {
        -"(" - columns.joined { +name(quote(it)) } - ")"
      }
      +"as"
      // The body goes on new, indented lines after "as". appendOptions runs inside the same
      // indenting block, so anything a subclass emits follows the view source at the same indent.
      withNewLines(true) {
        indenting {
          sourceOrCompact(element)
          appendOptions()
        }
      }
    }
  }

  /**
   * The exists flag is not used, and the comment statement always names the object kind as "view".
   */
  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("view", comment)
  }

  /**
   * Empty by default, so the base statement ends with the view source.
   */
  protected open fun appendOptions() {
  }
}
