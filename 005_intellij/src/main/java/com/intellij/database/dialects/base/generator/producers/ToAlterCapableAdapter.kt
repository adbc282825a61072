/*
 * Lets an existing AlterProducer act as an AlterCapableProducer. Each alter call drops its data
 * argument and forwards to the producer's own no-argument method. Because the class inherits from
 * ToNewProducerAdapter, the general init, register and produce methods still throw, so callers
 * must use the alter entry points.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.Version

class ToAlterCapableAdapter<T : BasicElement>(val producer: AlterProducer<T>)
  : ToNewProducerAdapter<T>(), AlterCapableProducer<T> {

  /**
   * Does nothing here, because the wrapped producer receives no separate initialisation from this
   * adapter.
   */
  override fun initAlter(data: AlterData<T>) {

  }

  override fun registerAlter(generator: BaseAlterGenerator, data: AlterData<T>, root: Operation): Operation? {
    return producer.register(generator, root)
  }

  override fun produceAlter(data: AlterData<T>) {
    producer.produce()
  }

  /**
   * Ignores the data argument and asks the wrapped producer whether the given property can be
   * altered.
   */
  override fun canAlter(data: AlterData<T>, prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return producer.canAlter(prop)
  }

  override fun canAlterAnything(data: AlterData<T>): ScriptingCapabilities.VersionedCapability<Boolean> {
    return producer.canAlterAnything()
  }

  override fun canProduceAlter(data: AlterData<T>): Boolean {
    return producer.canProduce()
  }

  /**
   * Overrides the empty list from the base class and reports the wrapped producer's own edge
   * versions instead.
   */
  override fun edgeVersions(data: ElementData<T>): List<Version> {
    return producer.edgeVersions()
  }
}
