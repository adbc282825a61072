/*
 * Renders one MySQL-family subpartition as a clause nested inside an enclosing partition
 * statement. It cannot be created on its own, and outside the IN_STATEMENT locus it emits only an
 * error coding. Any comment is written inline as part of the clause rather than as a separate
 * statement.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.util.text.nullize

class MysqlBaseCreateSubpartition(context: ScriptingContext, element: MysqlBaseSubpartition) :
  CreateProducerBase<MysqlBaseSubpartition>(context, element) {

  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceCreate() {
    // The enclosing table or partition producer sets the locus to IN_STATEMENT before asking for
    // this clause. Any other locus means a standalone request.
    when (context.locus) {
      ScriptLocus.IN_STATEMENT -> definition()
      else -> newCoding { error("Subpartition can be generated inside partition only") }
    }
  }

  /**
   * Does nothing because definition already writes the comment inline.
   */
  override fun produceComment(exists: Boolean, comment: String?) = Unit

  private fun definition() {
    sqlClause {
      +"subpartition" + nameScr()
      // nullize turns an empty comment into null, so a blank comment adds no COMMENT keyword.
      element.comment?.nullize()?.also { +"comment" + it.sqlString }
    }
  }
}
