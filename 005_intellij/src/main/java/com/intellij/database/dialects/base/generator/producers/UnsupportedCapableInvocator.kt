/*
 * Handles unsupported operations for producers through a CapabilityInvocator that reports every
 * producer as suitable and needs no initialisation. register and produce pass the producer's
 * unsupported-case methods the same data, so each producer must be a BasicElementProducerBase.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement

/**
 * Accepts every producer and delegates to its handling of unsupported operations.
 */
object UnsupportedCapableInvocator : CapabilityInvocator {
  override fun <T : BasicElement> isSuitable(producer: BasicElementProducer<T>, data: ElementData<T>) = true
  override fun <T : BasicElement> init(producer: BasicElementProducer<T>, data: ElementData<T>) = Unit

  override fun <T : BasicElement> register(producer: BasicElementProducer<T>, generator: AbstractCodeGenerator, data: ElementData<T>,
                                           root: Operation): Operation? {
    // The cast throws ClassCastException if the producer is not a BasicElementProducerBase.
    return (producer as BasicElementProducerBase<T>).registerUnsupported(data, root)
  }

  override fun <T : BasicElement> produce(producer: BasicElementProducer<T>, data: ElementData<T>) {
    (producer as BasicElementProducerBase<T>).produceUnsupported(data)
  }
}
