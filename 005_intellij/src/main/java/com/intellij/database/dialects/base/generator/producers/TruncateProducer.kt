/*
 * Provides a base for truncating a named element. register creates an Operation for this producer
 * under root, stores it in generator.prepared under the element, and marks it as providing a
 * NoData effect. produce always goes through produceTruncation, which by default writes an error
 * saying the element kind is unsupported. Subclasses override canTruncate and produceTruncation.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseTruncateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.NamedElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.model.DasNamed
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.USE_DELETE

/**
 * Produces truncation of a basic element.
 */
open class TruncateProducer<T : BasicElement>(context: ScriptingContext, element: T) : NamedElementProducer<T>(context, BaseTruncateGenerator.TRUNCATE, element) {
  /**
   * By default reports truncation as unsupported, and subclasses that can truncate override this.
   */
  open fun canTruncate(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  open fun register(generator: BaseTruncateGenerator, root: Operation): Operation {
    val result = Operation(this).apply {
      parent = root
    }
    // Stores the operation under the element so the generator can look up the operation prepared
    // for it.
    generator.prepared[element] = result
    // Declares that running this operation leaves the element with no data.
    result.provides(EffectType.NoData(element))
    return result
  }

  override fun produce() {
    produceTruncation()
  }

  protected open fun produceTruncation() {
    newCoding {
      // Writes an error into the generated code instead of a statement, naming the element kind
      // and its qualified name.
      error("truncate of ${element.kind.code()} ${fqName()} is unsupported")
    }
  }

  open fun canGroup(): Boolean {
    // when DELETE is used we can't group TRUNCATEs
    return !options[USE_DELETE]
  }
}
