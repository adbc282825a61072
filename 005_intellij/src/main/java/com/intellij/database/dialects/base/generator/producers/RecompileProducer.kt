/*
 * Producer that recompiles an existing element; by default it emits an error saying recompiling
 * that kind is unsupported. A generator first calls register, which creates an Operation under the
 * given root. register stores that operation in the generator's prepared map under the element and
 * declares that it provides a NoData effect for the element. produce later writes the script
 * through produceRecompile, which subclasses override.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseRecompileGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.NamedElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.provides

open class RecompileProducer<T : BasicElement>(context: ScriptingContext, element: T) : NamedElementProducer<T>(context, BaseRecompileGenerator.RECOMPILE, element) {
  open fun register(generator: BaseRecompileGenerator, root: Operation): Operation {
    val operation = Operation(this)
    operation.parent = root
    generator.prepared[element] = operation
    operation.provides(EffectType.NoData.invoke(element))
    return operation
  }

  open fun canRecompile(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun produce() {
    produceRecompile()
  }

  protected open fun produceRecompile() {
    newCoding { error("recompile of ${element.kind.code()} ${fqName()} is unsupported") }
  }
}
