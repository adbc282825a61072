/*
 * Wraps a CreateCapableProducer and its CreateData so the pair works as an ElementProducer and
 * CreateProducer. Each capability query calls the producer with data. Production goes through
 * CreateCapableInvocator, but registration calls producer.registerCreate directly. Comment output
 * depends on whether the producer also implements CreateCommentCapable.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingOptions

class OldCreateAdapter<T : BasicElement>(val producer: CreateCapableProducer<T>, override val data: CreateData<T>)
  : ElementProducer<T>(data.context, BaseCreateGenerator.CREATE, data.element),
    CreateProducer<T> {

  /**
   * Options are stored in data, so the adapter and the producer always read the same value.
   */
  override var options: ScriptingOptions
    get() = data.options
    set(value) {
      data.options = value
    }

  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canCreateWith(data, prop)

  override fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canCreate(data)

  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = producer.canCreateAlone(data)

  override fun isConditional(id: BasicMetaId): Boolean = producer.isConditional(data, id)

  override fun createVersion(): Int = producer.createVersion(data)

  override fun revisedSource(): CompositeText? = producer.revisedSource(data)

  override fun produce() = CreateCapableInvocator.produce(producer, data)

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation = producer.registerCreate(generator, data, root)

  /**
   * The exists flag is not passed on, and a producer lacking CreateCommentCapable produces
   * nothing.
   */
  override fun produceCommentIfSupported(exists: Boolean, comment: String?) {
    if (producer is CreateCommentCapable) producer.produceCommentIfSupported(data, comment)
  }

  /**
   * Same rule as above: a producer without CreateCommentCapable produces no comment.
   */
  override fun produceComment(exists: Boolean, comment: String?) {
    if (producer is CreateCommentCapable) producer.produceComment(data, comment)
  }
}
