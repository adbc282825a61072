/*
 * Contract for a producer in three steps over its data: init, then register an Operation under a
 * root (register may return null), then produce.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.Operation

interface BasicProducer<in D : ProducerData> {
  fun init(data: D)
  fun register(generator: AbstractCodeGenerator, data: D, root: Operation): Operation?
  fun produce(data: D)
}
