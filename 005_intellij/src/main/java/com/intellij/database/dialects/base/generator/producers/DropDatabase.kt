/*
 * Drops a database by first registering its own operation through the base class. It then prepares
 * every child element beneath that operation and sets isProvided on each operation the generator
 * returns.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicDatabase

open class DropDatabase<T : BasicDatabase>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    element.children.forEach {
      generator.prepareElement(it, operation)?.let { it.isProvided = true }
    }
    return operation
  }
}
