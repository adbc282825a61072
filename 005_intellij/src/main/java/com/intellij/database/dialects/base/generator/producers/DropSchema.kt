/*
 * Drop producer for schemas. register first builds the base operation. It then prepares every
 * child element under that operation and marks each returned child operation as provided, because
 * the schema's drop covers them.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicSchema

open class DropSchema<T : BasicSchema>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val op = super.register(generator, root)
    for (c in (element as BasicMixinElement).children) {
      generator.prepareElement(c, op)?.also { it.isProvided = true }
    }
    return op
  }
}
