/*
 * Produces alterations for keys and handles the index that backs a key. When the key is not
 * recreated, a created or dropped underlying index is prepared before the normal registration and
 * detached from its parent operation. This happens only when the dialect helper does not treat
 * that index as explicit for the key. Column list changes are declared supported and are recorded
 * as a flag after the base flags. The underlying index reference is left out of per-field
 * comparison.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.anyElement
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicModColumniation
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class AlterKey<T : BasicKey>(context: ScriptingContext, indices: ElementAlteration<out T>)
  : AlterColumniation<T>(context, indices) {

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    if (!requireRecreate()) getInvalidElementAlteration()?.let { generator.prepareElement(it, root, true)?.parent = null }
    return super.register(generator, root)
  }

  private fun getInvalidElementAlteration(): ElementDelta<BasicElement>? {
    // Finds the underlying index delta by the source key's index first, then by the target key's
    // index.
    val d = (element.underlyingIndex?.let { context.bySource[it] } ?: to.underlyingIndex?.let { context.byTarget[it] }) as ElementDelta<BasicElement>?
    val index = ((d?.takeIf { it.sourceElement == null || it.targetElement == null })?.let { it.anyElement() } as? BasicIndex) ?: return null
    // With no source element the index is checked against the target key, otherwise against the
    // source key.
    val key = if (d!!.sourceElement == null) to else element
    return d.takeUnless { context.helper.isIndexExplicitFor(context, index, key) }
  }

  override fun computeAlterField(f: BasicMetaField<T>): Boolean? {
    if (f.id == BasicModKey.UNDERLYING_INDEX_REF) return null
    return super.computeAlterField(f)
  }

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = when (prop) {
    BasicModColumniation.COL_NAMES -> SUPPORTED
    else -> super.canAlter(prop)
  }

  override fun computeFlags() {
    super.computeFlags()
    val f = metaObject.getField(BasicModColumniation.COL_NAMES) ?: return
    val b = computeAlterField(f) ?: return
    flags.add(f.id, b)
  }
}
