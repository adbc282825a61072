/*
 * Produces an element's names for scripts: the raw name, a quoted name that honors the
 * surrogate-names option, and that quoted name qualified by the current scope.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.DasNamed
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.CONSIDER_SURROGATE_NAMES
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.model.name

open class NamedElementProducer<T: BasicElement>(context: ScriptingContext, type: OperationType, element: T) : ElementProducer<T>(context, type, element) {
  override var options: ScriptingOptions = context.options

  /**
   * Requires the element to implement DasNamed, otherwise the cast throws.
   */
  fun name(): String {
    return (element as DasNamed).name
  }

  fun nameScr(): String? {
    return quote(element, element.name(task.options.get(CONSIDER_SURROGATE_NAMES)))
  }

  fun fqName(): String {
    return element.currentScopeName(nameScr())
  }
}
