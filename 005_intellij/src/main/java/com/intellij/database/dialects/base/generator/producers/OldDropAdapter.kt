/*
 * Wraps a DropCapableProducer with its DropData so the pair serves as an ElementProducer and
 * DropProducer. Capability and version queries forward data to the producer. Registration calls
 * producer.registerDrop, and production goes through DropCapableInvocator.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.util.Version

class OldDropAdapter<T : BasicElement>(val producer: DropCapableProducer<T>, override val data: DropData<T>)
  : ElementProducer<T>(data.context, BaseDropGenerator.DROP, data.element), DropProducer<T> {

  /**
   * Options are stored in data, so any change made here is seen by the producer.
   */
  override var options: ScriptingOptions
    get() = data.options
    set(value) {
      data.options = value
    }

  override fun canDrop(): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canDrop(data)

  override fun canDropAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canDropAlone(data)

  override fun edgeVersions(): List<Version> = producer.edgeVersions(data)

  override fun register(generator: BaseDropGenerator, root: Operation): Operation = producer.registerDrop(generator, data, root)

  override fun produce() = DropCapableInvocator.produce(producer, data)
}
