/*
 * Base producer that hands init, register and produce to a CapabilityInvocator, which the context
 * helper picks for this producer and its element data. It also offers a fallback: an error-level
 * operation under the root whose production emits an error about the data.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SimpleProducer
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.Version

internal open class BasicElementProducerBase<T : BasicElement> : BasicElementProducer<T> {
  /**
   * The invocator is not cached, so each lifecycle call asks the helper again with the current
   * data.
   */
  private fun getInvocator(data: ElementData<T>): CapabilityInvocator = data.context.helper.getInvocator(this, data)

  override fun init(data: ElementData<T>) {
    getInvocator(data).init(this, data)
  }

  override fun register(generator: AbstractCodeGenerator, data: ElementData<T>, root: Operation): Operation? {
    return getInvocator(data).register(this, generator, data, root)
  }

  override fun produce(data: ElementData<T>) {
    getInvocator(data).produce(this, data)
  }

  fun registerUnsupported(data: ElementData<T>, root: Operation): Operation {
    // The operation is only attached to root as its child; producing it writes the error through
    // produceUnsupported.
    val operation = Operation(SimpleProducer(AbstractCodeGenerator.ERROR) {
      produceUnsupported(data)
    })

    operation.parent = root
    return operation
  }

  fun produceUnsupported(data: ElementData<T>) {
    data.newCoding {
      error("Don't know how to generate $data")
    }
  }

  override fun edgeVersions(data: ElementData<T>): List<Version> = listOf()
}
