/*
 * Holds per-element state for a drop: an optional temporary name paired with a flag, and the
 * adapter that initDrop must set before registerDrop reads it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement

class DropData<T : BasicElement>(context: ScriptingContext, element: T) : ElementData<T>(context, element) {
  var tmpName: Pair<String, Boolean>? = null

  lateinit var oldDropAdapter: ElementProducer<T>
}
