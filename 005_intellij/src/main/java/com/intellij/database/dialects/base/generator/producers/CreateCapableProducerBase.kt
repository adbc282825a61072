/*
 * Supplies default create behaviour. initCreate stores an OldCreateAdapter on the data, and
 * registerCreate wraps that adapter in an Operation, so initCreate must run before registerCreate.
 * The operation is recorded in the generator's prepared collection under the element. The
 * capability queries answer that creation is supported, also alone, never conditional, at version
 * zero and with no revised source. The exception is canCreateWith, which defers to the context
 * helper.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.parents
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.renamed
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptingCapabilities

/**
 * CreateCapableProducer implementation with default behaviour
 */
interface CreateCapableProducerBase<T : BasicElement> : CreateCapableProducer<T> {
  override fun initCreate(data: CreateData<T>) {
    data.oldCreateAdapter = OldCreateAdapter(this, data)
  }

  override fun registerCreate(generator: BaseCreateGenerator, data: CreateData<T>, root: Operation): Operation {
    return registerThis(generator, data, root)
  }

  fun registerThis(generator: BaseCreateGenerator, data: CreateData<T>, root: Operation): Operation {
    return Operation(data.oldCreateAdapter).apply {
      parent = root
      // The element itself is the key, so the generator can find this element's operation from
      // prepared.
      generator.prepared[data.element] = this
      // Declares that the operation needs the element's parents and its predecessors to exist
      // first.
      requires(EffectType.Existent.parents(data.element))
      requires(EffectType.Existent.matches(data.element.predecessors))
      // What it provides is existence of the element as returned by renamed(null, data.tmpName),
      // so dependents are matched against that renamed form.
      provides(EffectType.Existent(data.element.renamed(null, data.tmpName)))
    }
  }

  override fun canCreateWith(data: CreateData<T>, prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> =
    data.context.helper.canCreateWith(this, data, prop)

  override fun canCreate(data: CreateData<T>): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  /**
   * Defaults to canCreate, so overriding canCreate alone also changes canCreateAlone.
   */
  override fun canCreateAlone(data: CreateData<T>) = canCreate(data)

  override fun isConditional(data: CreateData<T>, id: BasicMetaId) = false

  override fun createVersion(data: CreateData<T>) = 0

  override fun revisedSource(data: CreateData<T>): CompositeText? = null
}
