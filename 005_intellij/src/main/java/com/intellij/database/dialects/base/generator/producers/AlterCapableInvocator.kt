/*
 * Sends the init, register and produce stages of element generation to a producer's alter hooks,
 * but only when the producer is an AlterCapableProducer and the data is AlterData. Any other
 * pairing is passed to UnsupportedCapableInvocator. Registration also needs a BaseAlterGenerator.
 * Production goes through the context helper's produceAlter rather than straight to the producer.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement

object AlterCapableInvocator : CapabilityInvocator {
  /**
   * Both checks must hold. The is-checks only test raw types, so the later casts to T stay
   * unchecked.
   */
  override fun <T: BasicElement> isSuitable(producer: BasicElementProducer<T>, data: ElementData<T>): Boolean =
    producer is AlterCapableProducer<*> && data is AlterData<*>

  override fun <T : BasicElement> init(producer: BasicElementProducer<T>, data: ElementData<T>) {
    if (producer is AlterCapableProducer<*> && data is AlterData<*>) {
      @Suppress("UNCHECKED_CAST")
      (producer as AlterCapableProducer<T>).initAlter(data as AlterData<T>)
    }
    else {
      UnsupportedCapableInvocator.produce(producer, data)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : BasicElement> register(producer: BasicElementProducer<T>, generator: AbstractCodeGenerator, data: ElementData<T>,
                                           root: Operation): Operation? {
    // The generator must be a BaseAlterGenerator because registerAlter accepts only that type.
    // Otherwise the unsupported invocator supplies the Operation, which may be null.
    return if (producer is AlterCapableProducer<*> && generator is BaseAlterGenerator && data is AlterData<*>)
      (producer as AlterCapableProducer<T>).registerAlter(generator, data as AlterData<T>, root)
    else
      UnsupportedCapableInvocator.register(producer, generator, data, root)
  }

  override fun <T: BasicElement> produce(producer: BasicElementProducer<T>, data: ElementData<T>) {
    if (producer is AlterCapableProducer<*> && data is AlterData<*>) {
      // The helper takes the producer and data together, so it decides how produceAlter is run.
      @Suppress("UNCHECKED_CAST")
      data.context.helper.produceAlter(producer as AlterCapableProducer<T>, data as AlterData<T>)
    }
    else {
      UnsupportedCapableInvocator.produce(producer, data)
    }
  }
}
