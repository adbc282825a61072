/*
 * Adapts key alteration for the MySQL family by reporting key comments as not alterable.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

class MysqlBaseAlterKey(
  context: ScriptingContext, elements: ElementAlteration<out MysqlBaseKey>
) : AlterKey<MysqlBaseKey>(context, elements) {

  /**
   * UNSUPPORTED holds at every server version, so a key comment change is never treated as
   * alterable here.
   */
  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

}
