/*
 * Writes drop server for a foreign server, naming it with nameScr, with pgIfExists before the name
 * and restrictCascade after it, like the other drop producers here.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer

/**
 * Drops a foreign server.
 */
class PgGPlumBaseDropForeignServer(context: ScriptingContext, element: PgGPlumBaseForeignServer) : DropProducerBase<PgGPlumBaseForeignServer>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop server" + pgIfExists() + nameScr() + restrictCascade() }
  }
}
