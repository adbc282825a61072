/*
 * Handles altering a MySQL-family check through the base check alteration, but reports the comment
 * as UNSUPPORTED for every version.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

open class MysqlBaseAlterCheck(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseCheck>) :
  AlterCheck<MysqlBaseCheck>(context, elements) {

  /**
   * No version qualifies, so a comment change on a check is never reported as alterable in place.
   */
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
