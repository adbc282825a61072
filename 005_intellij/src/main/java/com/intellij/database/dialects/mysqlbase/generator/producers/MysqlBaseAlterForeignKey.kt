/*
 * Alters a MySQL-family foreign key through the base alteration, but reports the comment as
 * UNSUPPORTED for every version.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class MysqlBaseAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseForeignKey>) :
  AlterForeignKey<MysqlBaseForeignKey>(context, elements) {

  /**
   * No version qualifies, so a comment change is never reported as alterable in place.
   */
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

}
