/*
 * Describes how an Oracle column-like element (any OraInfraColumn subtype T) may be altered.
 * Renaming is reported unsupported, and comment changes are emitted through commentStatement for a
 * column. The per-property check refuses changes to stored type, nullability and default
 * expression, and hands every other property to AlterProducerBase.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraInfraColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

open class OraAlterInfraColumn<T : OraInfraColumn>(context: ScriptingContext, elements: ElementAlteration<out T>)
  : AlterProducerBase<T>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun produceAlterComment() = commentStatement("column")
  /**
   * Example: a NOT_NULL change yields UNSUPPORTED here, while any property outside the three
   * listed reaches super.canAlter.
   */
  override fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean> = when (prop) {
    OraInfraColumn.STORED_TYPE,
    OraInfraColumn.NOT_NULL,
    OraInfraColumn.DEFAULT_EXPRESSION -> UNSUPPORTED
    else -> super.canAlter(prop)
  }
}
