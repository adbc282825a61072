/*
 * Alter producer for Oracle object types. A content change without a rename sets the definition
 * flag, which is produced as a create-or-replace of the type, while any rename sets the recreate
 * flag instead. After the base registration, child elements are registered under the returned
 * operation, bodies excepted.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.RECREATE_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.equalOrMissingContent
import com.intellij.database.dialects.oracle.model.OraObjectType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraAlterObjectType(context: ScriptingContext,
                         elements: ElementAlteration<out OraObjectType>) : AlterProducerBase<OraObjectType>(context, elements) {

  init {
    // Since DEFINITION requires no rename and RECREATE equals isAnyRename, the two flags never
    // hold together; equal or missing content leaves both off when nothing is renamed.
    flags.add(DEFINITION_FLAG_ID, !isAnyRename && !equalOrMissingContent(element, to))
    flags.add(RECREATE_FLAG_ID, isAnyRename)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    val operation = super.register(generator, root)
    // If the base registration returns null, no children are registered at all.
    operation?.also {
      // bodies are not registered as children
      registerChildren(generator, it) { child -> child.kind != ObjectKind.BODY }
    }
    return operation
  }

  override fun canRename(): VersionedCapability<Boolean> = SUPPORTED
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  /**
   * The definition flag is handled here by rewriting the whole type; every other id falls through
   * to the base producer.
   */
  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) = when (id) {
    DEFINITION_FLAG_ID -> produceAlterDefinition()
    else -> super.produceFlag(id, produced)
  }

  private fun produceAlterDefinition() = produceCreateOrReplace(true)
}
