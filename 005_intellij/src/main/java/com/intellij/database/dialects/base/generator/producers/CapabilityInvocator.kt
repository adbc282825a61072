/*
 * Defines a strategy that a producer hands its lifecycle to. isSuitable tells whether the strategy
 * fits a producer and data pair. init, register and produce carry out each step for that producer,
 * and register returns the new operation or null.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement

/**
 * A set of functions that needs special behavior in different cases
 */
interface CapabilityInvocator {
  fun <T : BasicElement> isSuitable(producer: BasicElementProducer<T>, data: ElementData<T>): Boolean
  fun <T : BasicElement> init(producer: BasicElementProducer<T>, data: ElementData<T>)
  fun <T : BasicElement> register(producer: BasicElementProducer<T>, generator: AbstractCodeGenerator, data: ElementData<T>,
                                  root: Operation): Operation?

  fun <T : BasicElement> produce(producer: BasicElementProducer<T>, data: ElementData<T>)
}
