/*
 * Generates the drop statement for an operator, naming it by its signature rather than by a plain
 * name.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator

class PgGPlumBaseDropOperator(context: ScriptingContext, element: PgGPlumBaseOperator) : DropProducerBase<PgGPlumBaseOperator>(context, element) {
  /**
   * signature(element) supplies the operator's identity, which in PostgreSQL includes its operand
   * types, so two operators that share a symbol stay distinct.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop operator" + ifExists() + signature(element) + restrictCascade()
  }
}
