/*
 * Builds Oracle create index scripts on top of the generic index producer. The index keyword gets
 * unique and bitmap prefixes, and an indextype clause replaces the base property output. The
 * tablespace property is treated as conditional.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.oracle.model.OraIndex
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.meta.BasicMetaId

class OraCreateIndex(context: ScriptingContext, element: OraIndex) : CreateIndex<OraIndex>(context, element) {
  override fun canComment() = UNSUPPORTED

  override fun appendProperties() {
    sqlClause {
      val prev = startWithNewLine
      // The flag is saved and cleared so the clause adds its own line break only when an indextype
      // exists, then restored for later clauses.
      startWithNewLine = false
      val indextypeRefInfo = element.indextypeRefInfo
      if (indextypeRefInfo != null) {
        newLine()
        +"indextype is" + name(indextypeRefInfo)
      }
      startWithNewLine = prev
    }
  }

  override fun isConditional(id: BasicMetaId): Boolean {
    return if (id == OraIndex.TABLESPACE_REF) true else super.isConditional(id)
  }

  /**
   * The index argument is ignored and the flags come from element. For example, a unique bitmap
   * index gives "unique bitmap index", and with neither flag the result is "index".
   */
  override fun makeIndexWord(index: BasicIndex): String {
    return (if (element.isUnique) "unique " else "") + (if (element.isBitmap) "bitmap " else "") + "index"
  }
}
