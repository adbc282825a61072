/*
 * Adapts a producer that takes AlterData on every call to the ElementProducer and AlterProducer
 * interfaces. Each query passes the wrapped data to the producer. Register and produce go through
 * AlterCapableInvocator, so the adapter itself keeps no state beyond data.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.util.Version

class OldAlterAdapter<T : BasicElement>(val producer: AlterCapableProducer<T>, override val data: AlterData<T>) :
  ElementProducer<T>(data.context, BaseAlterGenerator.ALTER, data.element), AlterProducer<T> {

  /**
   * Options live in data, so a change here is seen by the producer on its next call.
   */
  override var options: ScriptingOptions
    get() = data.options
    set(value) {
      data.options = value
    }

  override fun isEmpty() = data.isEmpty()

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canAlter(data, prop)

  override fun canAlterAnything(): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canAlterAnything(data)

  override fun canProduce(): Boolean = producer.canProduceAlter(data)

  override fun edgeVersions(): List<Version> = producer.edgeVersions(data)

  /**
   * Returns whatever the invocator yields, which may be null.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = AlterCapableInvocator.register(producer, generator, data, root)

  override fun produce() = AlterCapableInvocator.produce(producer, data)
}
