/*
 * Concrete element producer whose options start as the context's scripting options and, since the
 * property is a var, can be replaced per producer.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingOptions

open class ElementProducerBase<T : BasicElement?>(
  context: ScriptingContext, type: OperationType,
  element: T, delegate: (ElementProducer<T>.() -> Unit)? = null
) : ElementProducer<T>(context, type, element, delegate) {
  override var options: ScriptingOptions = context.options
}
