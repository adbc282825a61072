package com.intellij.database.script.generator

import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.util.Version

/**
 * What a script generator can do with one kind of element, each answer per server version: create, drop, alter,
 * truncate, refresh or recompile it, and which of its properties a create or an alter can set.
 */
interface ScriptingCapabilities {
  /** An answer that depends on the server version; a null version is an unknown one. */
  fun interface VersionedCapability<T> {
    operator fun get(v: Version?): T
  }

  val create: VersionedCapability<Boolean>
  val createAlone: VersionedCapability<Boolean>
  /** The version the create statement's syntax belongs to. */
  val createVersion: Int
  val drop: VersionedCapability<Boolean>
  val alterAnything: VersionedCapability<Boolean>
  val truncate: VersionedCapability<Boolean>
  val refresh: VersionedCapability<Boolean>
  val recompile: VersionedCapability<Boolean>
  val rename: VersionedCapability<Boolean>
  val comment: VersionedCapability<Boolean>
  val alterComment: VersionedCapability<Boolean>
  val createOrdered: VersionedCapability<Boolean>
  val alterOrder: VersionedCapability<Boolean>
  /** The server versions at which any of these answers changes. */
  val edgeVersions: Iterable<Version>

  /** Whether a script of the category can be made for the element. */
  operator fun get(category: ScriptCategory): VersionedCapability<Boolean>

  fun canCreateWith(prop: BasicMetaId): VersionedCapability<Boolean>

  fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean>

  /** Whether the create statement sets the property only under a condition. */
  fun isConditional(prop: BasicMetaId): Boolean

  /** The values of the enum property that a create can set. */
  fun <T : Enum<*>> supportedValues(prop: BasicMetaPropertyId<T>): List<T>
}
