/*
 * Routes the generic producer lifecycle calls to the drop methods of DropCapableProducer, but only
 * when both the producer and the element data have the drop shape. Init, register and produce each
 * check the runtime types and then cast to the element type T; register also needs a
 * BaseDropGenerator. When the checks fail, register and produce hand off to
 * UnsupportedCapableInvocator, while init does nothing.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement

object DropCapableInvocator : CapabilityInvocator {
  override fun <T : BasicElement> isSuitable(producer: BasicElementProducer<T>, data: ElementData<T>) =
    producer is DropCapableProducer<*> && data is DropData<*>

  override fun <T : BasicElement> init(producer: BasicElementProducer<T>, data: ElementData<T>) {
    // The is-checks only see star-projected types, so the cast to DropCapableProducer<T> relies on
    // producer and data sharing the same T.
    if (producer is DropCapableProducer<*> && data is DropData<*>) {
      (producer as DropCapableProducer<T>).initDrop(data as DropData<T>)
    }
  }

  override fun <T : BasicElement> register(
    producer: BasicElementProducer<T>,
    generator: AbstractCodeGenerator,
    data: ElementData<T>,
    root: Operation
  ): Operation? =
    if (producer is DropCapableProducer<*> && generator is BaseDropGenerator && data is DropData<*>)
      (producer as DropCapableProducer<T>).registerDrop(generator, data as DropData<T>, root)
    else
      UnsupportedCapableInvocator.register(producer, generator, data, root)

  override fun <T : BasicElement> produce(producer: BasicElementProducer<T>, data: ElementData<T>) {
    if (producer is DropCapableProducer<*> && data is DropData<*>) {
      (producer as DropCapableProducer<T>).produceDrop(data as DropData<T>)
    }
    else {
      UnsupportedCapableInvocator.produce(producer, data)
    }
  }
}
