/*
 * Abstract BaseProducer whose options start as the context's options but can be replaced per
 * instance.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.OperationType
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.script.generator.ScriptingOptions

abstract class GroupProducer(context: ScriptingContext, type: OperationType) : BaseProducer(context, type) {
  override var options: ScriptingOptions = context.options

  /**
   * Subclasses must return a GroupProducer copy of themselves.
   */
  abstract fun clone(): GroupProducer
}
