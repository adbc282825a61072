/*
 * Writes drop collation for the collation's qualified name, with the if-exists clause from
 * pgIfExists and the ending from restrictCascade.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCollation

/**
 * Drops a collation.
 */
class PgGPlumBaseDropCollation(context: ScriptingContext, element: PgGPlumBaseCollation) : DropProducerBase<PgGPlumBaseCollation>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop collation" + pgIfExists() + fqName() + restrictCascade() }
  }
}
