/*
 * Generates the statement that drops a tablespace, using only the keyword, the ifExists() clause
 * and the qualified name.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace

class PgGPlumBaseDropTablespace(context: ScriptingContext, element: PgGPlumBaseTablespace) : DropProducerBase<PgGPlumBaseTablespace>(context, element) {
  /**
   * No restrictCascade() tail is added, because PostgreSQL's drop tablespace takes no restrict or
   * cascade option.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop tablespace" + ifExists() + fqName()
  }
}
