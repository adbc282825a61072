/*
 * Invocator for producers that can create their element. When both producer and data support
 * creation, each step goes to the create-specific methods. Otherwise register and produce fall
 * back to UnsupportedCapableInvocator, while init does nothing.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement

/**
 * A special default case if we can create object
 */
internal object CreateCapableInvocator : CapabilityInvocator {

  override fun <T : BasicElement> isSuitable(producer: BasicElementProducer<T>, data: ElementData<T>): Boolean {
    // Only producer and data types are checked here, but register also needs a
    // BaseCreateGenerator, so a suitable pair can still be registered as unsupported.
    return producer is CreateCapableProducer<*> && data is CreateData<*>
  }

  override fun <T : BasicElement> init(producer: BasicElementProducer<T>, data: ElementData<T>) {
    if (producer is CreateCapableProducer<*> && data is CreateData<*>) {
      (producer as CreateCapableProducer<T>).initCreate(data as CreateData<T>)
    }
  }

  override fun <T : BasicElement> register(producer: BasicElementProducer<T>,
                                           generator: AbstractCodeGenerator,
                                           data: ElementData<T>,
                                           root: Operation): Operation? {
    if (producer is CreateCapableProducer<*> && generator is BaseCreateGenerator && data is CreateData<*>) {
      // The casts to T are unchecked because the is-checks above match star projections only, not
      // the element type.
      return (producer as CreateCapableProducer<T>).registerCreate(generator, data as CreateData<T>, root)
    }
    else {
      return UnsupportedCapableInvocator.register(producer, generator, data, root)
    }
  }

  override fun <T : BasicElement> produce(producer: BasicElementProducer<T>, data: ElementData<T>) {
    if (producer is CreateCapableProducer<*> && data is CreateData<*>) {
      // Production goes through the context helper rather than calling produceCreate on the
      // producer directly.
      data.context.helper.produceCreate(producer as CreateCapableProducer<T>, data as CreateData<T>)
    }
    else {
      UnsupportedCapableInvocator.produce(producer, data)
    }
  }

}
