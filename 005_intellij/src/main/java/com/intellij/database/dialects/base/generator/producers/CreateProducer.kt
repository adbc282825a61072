package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.util.Version

/**
 * Denotes a producer that is able to generate a CREATE statement for an element.
 *
 * [canCreate] tells whether the element can be created via a CREATE statement
 * [canCreateAlone] tells whether it can be created as a standalone statement
 * [createVersion] -- the version the producer's statement syntax belongs to
 */
interface CreateProducer<T : BasicElement> {
  val data: CreateData<T>
  var options: ScriptingOptions

  /**
   * Tells whether a given property can be set as part of the CREATE, possibly only for some
   * versions.
   */
  fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean>

  fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean>

  fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean>

  /**
   * Returns null when the producer has no rewritten source text for the element.
   */
  fun revisedSource(): CompositeText?

  fun produce()

  fun register(generator: BaseCreateGenerator, root: Operation): Operation

  /**
   * Tells whether the given property is emitted only under some condition.
   */
  fun isConditional(id: BasicMetaId): Boolean

  fun createVersion(): Int

  /**
   * Empty by default, meaning no version boundaries change the produced syntax.
   */
  fun edgeVersions(): List<Version> = emptyList()

  /**
   * Null means the producer does not limit the property's enum values.
   */
  fun supportedValues(prop: BasicMetaPropertyId<out Enum<*>>): List<Enum<*>>? = null

  /**
   * Checks comment support first and falls back to an unsupported notice.
   */
  fun produceCommentIfSupported(exists: Boolean, comment: String?)

  fun produceComment(exists: Boolean, comment: String?)
}
