/*
 * Picks how deeply each multi-level schema is introspected (L1, L2 or L3) and judges whether an
 * element already holds enough detail. The companion reads a registry value on every access and
 * builds either the on-demand or the simple strategy, and unknown values fall back to simple. The
 * base class sends system schemas to L1 and sends other schemas to L1 or L3 by their top-level
 * object count. The simple strategy instead counts nested and source-aware objects too, with lower
 * limits for schemas that are not current. Each decision is traced under the strategy's name.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.Family
import com.intellij.database.model.properties.Level
import com.intellij.database.util.common.IntCouple
import com.intellij.database.model.isSchemaObject
import com.intellij.database.model.isSourceAware
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Strategy allowing to select level to get schema objects.
 *
 * Available strategies:
 *  - Simple strategy that selects level to get schema objects based on amount of the schema objects in the schema.
 *    Chosen in the registry `database.introspection.level.auto.select.strategy` as value `SIMPLE`; it is also the default.
 *  - On-demand strategy, chosen in the registry `database.introspection.level.auto.select.strategy` as value `ON_DEMAND` or `NONE`.
 */
sealed class LevelAutoSelectionStrategy {

  companion object {
    /**
     * A new instance is built on every read, so a registry change applies at the next read; an
     * unset key reads as SIMPLE.
     */
    val currentStrategy: LevelAutoSelectionStrategy
      get() {
        return when (prop(strategyRegistryKey).withDefault("SIMPLE").value) {
          "NONE" -> OnDemandStrategy()
          "ON_DEMAND" -> OnDemandStrategy()
          "SIMPLE" -> SimpleStrategy()
          else -> SimpleStrategy()
        }
      }

    fun prepareStrategy(project: Project, tracer: ((String) -> Unit)?): LevelAutoSelectionStrategy = currentStrategy
  }

  /**
   * Prefix put on every message written by trace.
   */
  protected abstract val name: String

  /**
   * System schemas get L1; otherwise mustSkipDueToSize picks L1 or L3, so this base version never
   * returns L2.
   */
  open fun selectSchemaLevel(schema: BasicMultiLevelSchema): Level {
    if (isSchemaSystem()(schema)) {
      return Level.L1.also {
        trace("Auto-selected level $it for schema ${schema.name} because this schema is system")
      }
    }
    return if (mustSkipDueToSize(schema)) Level.L1 else Level.L3
  }

  /**
   * Returns null for an absent element, otherwise the level recorded on it.
   */
  open fun extractLevel(e: BasicModNamedElement): Level? {
    return e.level.takeIf { e.hasElement }?.level
  }

  /**
   *  Check if the element contains sufficient information
   */
  open fun hasEnoughLevel(e: BasicModNamedElement): Boolean {
    // An absent element needs nothing and counts as enough; a present one needs at least L1.
    return !e.hasElement || hasLevel(e, Level.L1)
  }

  /**
   * Overridable source of the system-schema test used by both versions of selectSchemaLevel.
   */
  protected open fun isSchemaSystem(): Extractor<Boolean, BasicSchema> = com.intellij.database.dialects.base.introspector.isSchemaSystem()

  /** Whether the schema holds more objects than the simple strategy retrieves beyond level 1. */
  protected open fun mustSkipDueToSize(schema: BasicMultiLevelSchema): Boolean =
    schema.families.sumOf { it.size() } > if (schema.isCurrent) simpleLimitScoForCurrentL2 else simpleLimitScoForNonCurrentL2

  /**
   * Compares the element's stored level number with the requested one, so an equal level passes.
   */
  protected open fun hasLevel(e: BasicModNamedElement, level: Level): Boolean {
    return e.level.level.level >= level.level
  }

  protected fun getLevel(e: BasicModNamedElement): Level? {
    return e.level.level
  }

  /**
   * Output appears only when trace logging is enabled for LOG.
   */
  protected fun trace(s: String) {
    LOG.trace("$name: $s")
  }
}

private val LOG = logger<LevelAutoSelectionStrategy>()

private val strategyRegistryKey = "database.introspection.level.auto.select.strategy"

/**
 * Treats every present element as needing full L3 detail, so elements read at a lower level report
 * not having enough.
 */
private class OnDemandStrategy : LevelAutoSelectionStrategy() {
  override val name: String = "ON_DEMAND"

  override fun extractLevel(e: BasicModNamedElement): Level? {
    // An absent element reports no level; any present element is treated as wanting L3, the on-demand
    // target.
    return if (!e.hasElement) null else Level.L3
  }

  override fun hasEnoughLevel(e: BasicModNamedElement): Boolean {
    return if (!e.hasElement) true else hasLevel(e, Level.L3)
  }
}

/**
 * The Sco limits are the object counts above which L1 is chosen; the Src limits are the
 * source-aware counts above which L2 replaces L3. Current schemas get limits ten times larger than
 * non-current ones.
 */
private const val simpleLimitScoForCurrentL2 = 3000
private const val simpleLimitSrcForCurrentL3 = 500
private const val simpleLimitScoForNonCurrentL2 = 300
private const val simpleLimitSrcForNonCurrentL3 = 50

private class SimpleStrategy : LevelAutoSelectionStrategy() {
  override val name: String = "SIMPLE"

  override fun selectSchemaLevel(schema: BasicMultiLevelSchema): Level {
    val schemaName = schema.name
    val isSystem = isSchemaSystem()(schema)
    val isCurrent = schema.isCurrent
    // A system schema that is current is not short-circuited and goes through the same counting as
    // any other schema.
    if (isSystem && !isCurrent) {
      return Level.L1.also {
        trace("Auto-selected level L1 for schema $schemaName because this schema is system and not current")
      }
    }
    else {
      val (sco, src) = countSchemaObjectsInSchema(schema)
      val (limitSco, limitSrc) = if (isCurrent) simpleLimitScoForCurrentL2 to simpleLimitSrcForCurrentL3
      else simpleLimitScoForNonCurrentL2 to simpleLimitSrcForNonCurrentL3
      val w1 = if (isCurrent) "current" else "not current"
      val w2 = if (src > 0) "including $src sources" else "without sources"
      val reasonPrefix = "schema is $w1 and contains $sco objects ($w2)"
      // Example: a current schema with 2000 objects, 600 of them source-aware, passes 2000 <= 3000
      // but fails 600 <= 500 and gets L2; a non-current schema with 400 objects gets L1 whatever
      // its sources.
      val (level: Level, reason: String) = when {
        sco <= limitSco -> {
          if (src <= limitSrc) {
            Level.L3 to "$reasonPrefix that looks OK to retrieve them with sources"
          }
          else {
            Level.L2 to "$reasonPrefix that is better to retrieve on level 2"
          }
        }
        else -> {
          Level.L1 to "$reasonPrefix that is too many"
        }
      }
      return level.also {
        trace("Auto-selected level $it for schema $schemaName because: $reason")
      }
    }
  }

  /**
   * Adds up the sizes of the non-empty top-level families, plus the child families of
   * schema-object kinds for each of their elements. Any counted family whose meta object is source
   * aware also adds its size to the source count.
   */
  private fun countSchemaObjectsInSchema(schema: BasicSchema): IntCouple {
    var sco = 0
    var src = 0
    for (f in schema.families) {
      if (f.isNotEmpty) {
        sco += f.size()
        val familyMetaObject = f.metaObject!!
        if (familyMetaObject.isSourceAware()) {
          src += f.size()
        }
        // A family with no schema-object child kinds skips the per-element walk through continue.
        val innerKinds = familyMetaObject.children
                           .filter { it.isSchemaObject() }
                           .map { it.kind }
                           .takeIf { it.isNotEmpty() }
                         ?: continue
        for (e in f as Family<BasicElement>) {
          for (innerKind in innerKinds) {
            // An element with no family of this kind adds nothing.
            val innerF = e.familyOf(innerKind) ?: continue

            sco += innerF.size()
            val metaObject = innerF.metaObject
            if (metaObject.isSourceAware()) {
              src += innerF.size()
            }
          }
        }
      }
    }
    return IntCouple(sco, src)
  }
}
