package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptingCapabilities

/**
 * Represents group of elements of the same type,
 * which can be produced alone and have
 * special predecessors and effects
 */
interface CreateCapableProducer<T : BasicElement> : BasicElementProducer<T> {
  /**
   * Called before registerCreate so state it sets up is available there.
   */
  fun initCreate(data: CreateData<T>)
  fun registerCreate(generator: BaseCreateGenerator, data: CreateData<T>, root: Operation): Operation
  fun produceCreate(data: CreateData<T>)
  fun canCreateWith(data: CreateData<T>, prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean>
  fun canCreate(data: CreateData<T>): ScriptingCapabilities.VersionedCapability<Boolean>
  fun canCreateAlone(data: CreateData<T>): ScriptingCapabilities.VersionedCapability<Boolean>
  fun isConditional(data: CreateData<T>, id: BasicMetaId): Boolean
  /**
   * Default is 0 in the base implementation.
   */
  fun createVersion(data: CreateData<T>): Int

  /**
   * Source with revised formatting.
   * Return null if no revision is needed
   */
  fun revisedSource(data: CreateData<T>): CompositeText?
}
