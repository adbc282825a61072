/*
 * Drops a key as a constraint. When the key has an underlying index, it also prepares that index
 * beneath the key's operation, passing the extra true argument, and sets isProvided on the
 * operation that comes back.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicKey

open class DropKey<T : BasicKey>(context: ScriptingContext, element: T) : DropConstraint<T>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    // the underlying index goes away together with the key
    element.underlyingIndex?.let {
      generator.prepareElement(it, operation, true)?.let { it.isProvided = true }
    }
    return operation
  }
}
