/*
 * Per-element create data that carries a producer and an optional temporary name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement

class CreateData<T : BasicElement>(context: ScriptingContext, element: T) : ElementData<T>(context, element){
  /**
   * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
   */
  lateinit var oldCreateAdapter: ElementProducer<T>
  var tmpName: String? = null
}
