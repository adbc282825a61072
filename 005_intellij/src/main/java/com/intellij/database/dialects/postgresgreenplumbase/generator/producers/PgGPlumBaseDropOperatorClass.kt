/*
 * Generates the drop statement for an operator class, followed by the index access method that the
 * class belongs to.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass

class PgGPlumBaseDropOperatorClass(context: ScriptingContext, element: PgGPlumBaseOperatorClass) : DropProducerBase<PgGPlumBaseOperatorClass>(context, element) {
  /**
   * using(element) is wrapped in a lambda and placed after the name, because PostgreSQL expects
   * the USING clause between the class name and restrict/cascade.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop operator class" + ifExists() + fqName() + { using(element) } + restrictCascade()
  }
}
