/*
 * Alter producer for Oracle materialized view logs. It reports both renaming and comment changes
 * as unsupported and leaves every other alteration decision to AlterProducerBase.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraMatLog
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraAlterMatLog(context: ScriptingContext, elements: ElementAlteration<out OraMatLog>)
  : AlterProducerBase<OraMatLog>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
