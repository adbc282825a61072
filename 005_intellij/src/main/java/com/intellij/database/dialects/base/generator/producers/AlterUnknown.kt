/*
 * Fallback for elements with no specific alter support: every capability it answers is
 * UNSUPPORTED, and the alter it produces only reports, by kind code and display path, that the
 * element cannot be altered.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.BasicPaths

open class AlterUnknown(context: ScriptingContext, elements: ElementAlteration<*>) : AlterProducerBase<BasicElement>(context, elements) {
  override fun produceAlter() {
    newCoding {
      error("Unknown how to alter ${element.kind.code()} ${BasicPaths.of(element).displayName} :(")
    }
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

  override fun canProduce(): Boolean {
    // Unlike the capability methods, this answer depends on the producer's own state: it is true
    // only when isEmpty() returns true.
    return isEmpty()
  }

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }
}
