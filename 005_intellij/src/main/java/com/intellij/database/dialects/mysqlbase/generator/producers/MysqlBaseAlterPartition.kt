/*
 * Handles partition changes with the base alter producer, except that renaming and comment edits
 * are reported unsupported.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

class MysqlBaseAlterPartition(
  context: ScriptingContext, elements: ElementAlteration<out MysqlBasePartition>
) : AlterProducerBase<MysqlBasePartition>(context, elements) {

  /**
   * Neither answer depends on version: no server version enables renaming or commenting a
   * partition through this producer.
   */
  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

}
