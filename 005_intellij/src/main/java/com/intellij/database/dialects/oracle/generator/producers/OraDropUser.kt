/*
 * Emits DROP USER by nameScr(), with cascade() appended as it is.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraUser

/**
 * Drops a user (with its objects, when cascading).
 */
class OraDropUser(context: ScriptingContext, element: OraUser) : DropProducerBase<OraUser>(context, element) {
  override fun produceDrop() {
    // Unlike the tablespace and type drops, cascade()'s own value goes into the statement instead
    // of a fixed phrase.
    newCoding { +"drop user" + nameScr() + cascade() }
  }
}
