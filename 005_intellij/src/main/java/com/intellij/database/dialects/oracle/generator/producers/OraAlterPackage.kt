/*
 * Alter producer for Oracle packages, with the same flag setup as object types: content changes
 * become a create-or-replace, and renames set the recreate flag. Registration branches on rename.
 * A renamed package goes through drop and create, followed by a create of its first body taken
 * from the new state. Other changes register the base operation and then the non-body children
 * under it.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.RECREATE_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.equalOrMissingContent
import com.intellij.database.dialects.oracle.model.OraPackage
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraAlterPackage(context: ScriptingContext,
                      elements: ElementAlteration<out OraPackage>) : AlterProducerBase<OraPackage>(context, elements) {

  init {
    flags.add(DEFINITION_FLAG_ID, !isAnyRename && !equalOrMissingContent(element, to))
    flags.add(RECREATE_FLAG_ID, isAnyRename)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {

    return if (isAnyRename) {
      val drop = registerDropCreate(generator, root)
      // the package body has to be created again after the package is recreated
      val body = to.bodies.firstOrNull()
      if (body != null) {
        generator.makeCreateOperation(body, root)
      }
      drop
    }
    else {
      val operation = super.register(generator, root)
      operation?.also {
        // Bodies are left out of the children here, as in the object-type producer.
        registerChildren(generator, it) { child -> child.kind != ObjectKind.BODY }
      }
      operation
    }
  }

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) = when (id) {
    DEFINITION_FLAG_ID -> produceAlterDefinition()
    else -> super.produceFlag(id, produced)
  }

  private fun produceAlterDefinition() = produceCreateOrReplace(true)
}
