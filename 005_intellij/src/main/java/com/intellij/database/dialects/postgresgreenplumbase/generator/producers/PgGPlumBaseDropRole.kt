/*
 * Generates the statement that drops a role, using only the keyword, the ifExists() clause and the
 * qualified name.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole

class PgGPlumBaseDropRole(context: ScriptingContext, element: PgGPlumBaseRole) : DropProducerBase<PgGPlumBaseRole>(context, element) {
  /**
   * No restrictCascade() tail is appended, since PostgreSQL's drop role accepts no such option.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop role" + ifExists() + fqName()
  }
}
