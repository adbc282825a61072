/*
 * Handles alteration of SQL Server column encryption key values. Every property, whatever its id,
 * is reported as unsupported for alteration, which leaves the base alter producer no property it
 * may change in place.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKeyValue
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

class MsAlterColumnEncryptionKeyValue(context: ScriptingContext, elements: ElementAlteration<out MsColumnEncryptionKeyValue>) : AlterProducerBase<MsColumnEncryptionKeyValue>(context, elements) {
  /**
   * prop is never inspected.
   */
  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
