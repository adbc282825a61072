/*
 * Builds the column definition for a column of a foreign table by reusing the table column
 * producer. It adds the column's options to the general specification and names the column in its
 * comment statement.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresgreenplumbase.generator.optionsToString
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTableColumn

open class PgGPlumBaseCreateForeignTableColumn<T : PgGPlumBaseForeignTableColumn>(
  context: ScriptingContext,
  element: T,
) : PgGPlumBaseCreateTableColumn<T>(context, element) {

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("column", comment)
  }

  /**
   * The element's options, rendered through optionsToString with the flag false, are appended
   * after the text that the base producer builds.
   */
  override fun generalColumnSpecification(): String = super.generalColumnSpecification() + optionsToString(element.options, false)
}
