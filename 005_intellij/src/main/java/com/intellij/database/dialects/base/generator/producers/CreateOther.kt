/*
 * Fallback producer for elements that cannot be created or commented: both capabilities report
 * UNSUPPORTED. register prepares each child under this element's operation and marks it provided.
 * Column producers skip provided operations, so such children are not written on their own.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities

open class CreateOther(context: ScriptingContext, element: BasicElement) : CreateProducerBase<BasicElement>(context, element) {
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)

    // prepareElement can return null, and then that child is simply not marked.
    element.children.forEach { generator.prepareElement(it, operation)?.isProvided = true }

    return operation
  }

  override fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
