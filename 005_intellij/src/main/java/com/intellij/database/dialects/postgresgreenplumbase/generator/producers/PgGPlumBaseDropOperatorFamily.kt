/*
 * Generates the drop statement for an operator family, followed by the index access method that
 * the family belongs to.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily

class PgGPlumBaseDropOperatorFamily(context: ScriptingContext, element: PgGPlumBaseOperatorFamily) : DropProducerBase<PgGPlumBaseOperatorFamily>(context, element) {
  /**
   * The using(element) part sits after the qualified name and before restrictCascade(), matching
   * PostgreSQL's order for dropping an operator family.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop operator family" + ifExists() + fqName() + { using(element) } + restrictCascade()
  }
}
