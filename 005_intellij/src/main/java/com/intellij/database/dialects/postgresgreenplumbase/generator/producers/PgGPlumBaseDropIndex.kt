/*
 * Builds the PostgreSQL/Greenplum statement that drops an index, keeping DropIndex registration
 * and supplying only the statement text.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex

class PgGPlumBaseDropIndex(context: ScriptingContext, element: PgGPlumBaseIndex) : DropIndex<PgGPlumBaseIndex>(context, element) {
  /**
   * Emits the keyword, the ifExists() clause, the qualified name and the restrictCascade() tail,
   * in that order, in one coding block.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop index" + ifExists() + fqName() + restrictCascade()
  }
}
