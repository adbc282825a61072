/*
 * Alteration producer for generic-dialect tables that adds rename and comment scripting and
 * narrows which table properties may be altered. Capability checks go through canAlter, which
 * blocks the temporary flag and leaves every other property to the base table producer.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.generic.generator.alterRename
import com.intellij.database.dialects.generic.model.GenericTable
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class GenericAlterTable(context: ScriptingContext, elements: ElementAlteration<GenericTable>) :
  AlterTable<GenericTable>(context, elements) {
  /**
   * Rename goes through the shared generic rename helper with "table" as the kind word.
   */
  override fun produceRename() = alterRename("table")

  override fun produceAlterComment() = commentStatement("table")

  /**
   * Only the TEMPORARY property is overridden here; any other property returns whatever the base
   * producer decides.
   */
  override fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean> =
    when (prop) {
    // Changing whether a table is temporary is never offered, so such a difference cannot be
    // scripted as an alteration here.
    GenericTable.TEMPORARY -> UNSUPPORTED
    else -> super.canAlter(prop)
  }
}
