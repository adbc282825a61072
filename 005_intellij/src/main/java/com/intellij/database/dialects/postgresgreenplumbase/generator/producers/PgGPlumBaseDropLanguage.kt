/*
 * Produces the drop statement for a procedural language element on the shared PostgreSQL/Greenplum
 * base dialect.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage

class PgGPlumBaseDropLanguage(context: ScriptingContext, element: PgBaseLanguage) : DropProducerBase<PgBaseLanguage>(context, element) {
  /**
   * Uses element.currentScopeName() for the name, where other drops in this package use fqName(),
   * and then appends the usual ifExists() and restrictCascade() parts.
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop language" + ifExists() + element.currentScopeName() + restrictCascade()
  }
}
