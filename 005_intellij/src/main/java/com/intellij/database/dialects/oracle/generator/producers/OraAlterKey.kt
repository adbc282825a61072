/*
 * Builds alter scripts for Oracle keys on top of AlterKey. A change of the disabled toggle becomes
 * a separate enable/disable operation rather than part of the key's own alteration. Renames go
 * through alterRenameConstraint, and comment alteration is declared unsupported. produceFlag skips
 * DISABLED, register adds the enable/disable operation after the base registration, and
 * notCausesRecreate keeps DISABLED from forcing a drop and create.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.BaseEnableDisableGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.oracle.generator.alterRenameConstraint
import com.intellij.database.dialects.oracle.model.OraKey
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.requires

class OraAlterKey(context: ScriptingContext, elements: ElementAlteration<out OraKey>)
  : AlterKey<OraKey>(context, elements) {
  final override fun hasRename(): Boolean = true
  override fun produceRename() = alterRenameConstraint()
  final override fun canAlterComment() = UNSUPPORTED
  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    if (id != BasicModToggleable.DISABLED) super.produceFlag(id, produced)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    val operation = super.register(generator, root)
    // Runs only when the DISABLED flag is set. The operation is built for the new state `to` under
    // the same root, and it is made to require an Existent effect matching the element. Its own
    // result is discarded, and the base operation is returned.
    if (flags[BasicModToggleable.DISABLED]) {
      BaseEnableDisableGenerator(context).makeEnableDisableOperation(to, root)?.let {
        it.requires(EffectType.Existent.matches(element))
      }
    }
    return operation
  }

  override fun notCausesRecreate(it: BasicMetaId): Boolean = if (it == BasicModToggleable.DISABLED) true else super.notCausesRecreate(it)
}
