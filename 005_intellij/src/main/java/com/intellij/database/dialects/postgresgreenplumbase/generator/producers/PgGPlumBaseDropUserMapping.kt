/*
 * Writes drop user mapping with the if-exists clause, the mapping's user and its server, the
 * server being the mapping's parent element.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Drops a user's mapping to its foreign server.
 */
class PgGPlumBaseDropUserMapping(context: ScriptingContext, element: PgGPlumBaseUserMapping) : DropProducerBase<PgGPlumBaseUserMapping>(context, element) {
  override fun produceDrop() {
    // Unlike the other drop producers here, no restrictCascade ending is appended.
    newCoding { +"drop user mapping" + pgIfExists() + "for" + scr(element.user, false) + "server" + name((element as BasicMixinElement).parent?.currentScopeName()) }
  }
}
