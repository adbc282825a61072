/*
 * Carries a producer's scripting context and options, which start as the context's own but can be
 * reassigned.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.script.generator.ScriptingOptions

open class ProducerData(val context: ScriptingContext) {
  var options: ScriptingOptions = context.options
}
