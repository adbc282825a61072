/*
 * Handles alteration of SQL Server column master keys by declaring every property unsupported for
 * alteration, so the base producer has none it may change through an in-place alter.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnMasterKey
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

class MsAlterColumnMasterKey(context: ScriptingContext, elements: ElementAlteration<out MsColumnMasterKey>) : AlterProducerBase<MsColumnMasterKey>(context, elements) {
  /**
   * The answer does not depend on prop.
   */
  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
