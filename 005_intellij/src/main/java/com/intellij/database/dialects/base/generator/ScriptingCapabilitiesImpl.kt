/*
 * Stores a dialect's script-generation capabilities as data-class values and answers queries about
 * them. Whole-operation checks go through get, which maps script categories onto the per-operation
 * fields. Per-property checks read the createCaps or alterCaps map through one shared fallback
 * helper. The rename, comment and ordering properties are rebuilt from those same lookups on every
 * read.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptCategory.*
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.util.Version

data class ScriptingCapabilitiesImpl(
  override val create: VersionedCapability<Boolean>,
  override val createAlone: VersionedCapability<Boolean>,
  override val createVersion: Int,
  override val drop: VersionedCapability<Boolean>,
  override val alterAnything: VersionedCapability<Boolean>,
  override val truncate: VersionedCapability<Boolean>,
  override val refresh: VersionedCapability<Boolean>,
  override val recompile: VersionedCapability<Boolean>,
  val createCaps: Map<BasicMetaId, VersionedCapability<Boolean>>,
  val alterCaps: Map<BasicMetaId, VersionedCapability<Boolean>>,
  val conditionals: Set<BasicMetaId>,
  val supportedValues: Map<BasicMetaPropertyId<Enum<*>>, List<Enum<*>>>,
  override val edgeVersions: Iterable<Version>
) : ScriptingCapabilities {

  /**
   * Every CREATE_* category shares the single create capability. Any category not listed here
   * reports SUPPORTED instead of failing.
   */
  override fun get(category: ScriptCategory): VersionedCapability<Boolean> = when(category){
    CREATE_COMPLETE, CREATE_BEFORE_IMPORT, CREATE_AFTER_IMPORT, CREATE_DEFINITION -> create
    DROP_COMPLETE -> drop
    ALTER -> alterAnything
    TRUNCATE -> truncate
    REFRESH -> refresh
    RECOMPILE -> recompile
    else -> SUPPORTED
  }

  override fun canCreateWith(prop: BasicMetaId): VersionedCapability<Boolean> = createCaps.getFrom(prop)

  override fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean> = alterCaps.getFrom(prop)

  override fun isConditional(prop: BasicMetaId): Boolean = prop in conditionals

  /**
   * Looks up the allowed values by the property's Enum-typed id. When the map has no entry, it
   * falls back to every constant of the property's value class, so an unlisted enum property
   * allows all of its values.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Enum<*>> supportedValues(prop: BasicMetaPropertyId<T>): List<T> =
    supportedValues[prop.tryCast(Enum::class.java)!!] as? List<T> ?: prop.valueClass.enumConstants.asList()

  /**
   * Tries a direct lookup first, then one swap between AUTO_INC and SEQUENCE_IDENTITY, then
   * UNSUPPORTED. For example, with only SEQUENCE_IDENTITY in createCaps, canCreateWith(AUTO_INC)
   * returns that entry. Only one hop is taken, so the pair cannot loop.
   */
  private fun Map<BasicMetaId, VersionedCapability<Boolean>>.getFrom(prop: BasicMetaId): VersionedCapability<Boolean> {
    return get(prop) ?: when (prop) {
      // Auto-increment and sequence identity fall back to each other
      BasicModTableColumn.AUTO_INC -> this[BasicModTableColumn.SEQUENCE_IDENTITY]
      BasicModTableColumn.SEQUENCE_IDENTITY -> this[BasicModTableColumn.AUTO_INC]
      else -> null
    } ?: UNSUPPORTED
  }

  /**
   * These getters recompute on each access, so a key missing from the map yields UNSUPPORTED.
   */
  override val rename: VersionedCapability<Boolean> get() = canAlter(BasicModNamedElement.NAME)

  override val comment: VersionedCapability<Boolean> get() = canCreateWith(BasicModNamedElement.COMMENT)

  override val alterComment: VersionedCapability<Boolean> get() = canAlter(BasicModNamedElement.COMMENT)

  override val createOrdered: VersionedCapability<Boolean> get() = canCreateWith(BasicModArrangedElement.POSITION)

  override val alterOrder: VersionedCapability<Boolean> get() = canAlter(BasicModArrangedElement.POSITION)
}
