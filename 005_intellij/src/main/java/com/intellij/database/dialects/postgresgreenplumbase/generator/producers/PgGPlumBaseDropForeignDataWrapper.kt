/*
 * Writes drop foreign data wrapper for the wrapper, using its plain name from nameScr, the
 * if-exists clause from pgIfExists and the restrict or cascade ending from restrictCascade.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper

/**
 * Drops a foreign-data wrapper.
 */
class PgGPlumBaseDropForeignDataWrapper(context: ScriptingContext, element: PgGPlumBaseForeignDataWrapper) : DropProducerBase<PgGPlumBaseForeignDataWrapper>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop foreign data wrapper" + pgIfExists() + nameScr() + restrictCascade() }
  }
}
