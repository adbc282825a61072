/*
 * Writes drop extension for the extension, named by nameScr rather than a qualified name, with
 * pgIfExists before the name and restrictCascade after it.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension

/**
 * Drops an extension.
 */
class PgGPlumBaseDropExtension(context: ScriptingContext, element: PgGPlumBaseExtension) : DropProducerBase<PgGPlumBaseExtension>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop extension" + pgIfExists() + nameScr() + restrictCascade() }
  }
}
