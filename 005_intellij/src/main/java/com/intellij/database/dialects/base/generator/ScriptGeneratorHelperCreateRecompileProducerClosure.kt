/*
 * Recompile producer that ScriptGeneratorHelper returns by default. It reports recompilation as
 * unsupported for every element, so dialects that can recompile override createRecompileProducer.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities

class ScriptGeneratorHelperCreateRecompileProducerClosure internal constructor(context: ScriptingContext, element: BasicElement) : RecompileProducer<BasicElement>(context, element) {

  override fun canRecompile(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }
}
