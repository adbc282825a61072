/*
 * Helpers for producers: an unchecked retyping of an alteration, and scoped replacement of a
 * producer's scripting options.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.DelegateScriptingOptions
import com.intellij.database.script.generator.ScriptingOptions

fun <T : BasicElement> ElementAlteration<*>.cast(e: T): ElementAlteration<T> {
  return this as ElementAlteration<T>
}

inline fun ElementProducer<*>.withOptions(modifier: DelegateScriptingOptions.() -> Unit, block: () -> Unit) {
  // Built from the current options before the modifier runs on it.
  val options = DelegateScriptingOptions(this.options)
  options.modifier()
  withOptions(options, block)
}

inline fun ElementProducer<*>.withOptions(newOptions: ScriptingOptions, block: () -> Unit) {
  val prev = this.options
  this.options = newOptions
  try {
    block()
  }
  finally {
    // Restored in finally, so the previous options come back even if block throws.
    this.options = prev
  }
}
