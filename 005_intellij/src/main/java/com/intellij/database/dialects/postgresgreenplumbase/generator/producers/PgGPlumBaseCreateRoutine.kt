/*
 * Builds the create statement for a Greenplum-family routine by extending the base routine
 * producer. It adds leakproof, strict and cost attributes to the base attribute producers. It
 * changes how volatility is worded and writes the routine's signature as its scoped name followed
 * by its argument definitions.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.AttrProducer
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateRoutine
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresbase.generator.producers.mapToDefinitions
import com.intellij.database.dialects.postgresbase.generator.producers.routineKindWord
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.costAsString
import com.intellij.database.dialects.postgresgreenplumbase.model.isCostDefined
import com.intellij.openapi.util.text.StringUtil

open class PgGPlumBaseCreateRoutine<T : PgGPlumBaseRoutine>(context: ScriptingContext, element: T) :
  PgBaseCreateRoutine<T>(context, element), PgBaseOwnerAwareProducer {

  override val objectType: String get() = element.routineKindWord

  /**
   * The combined array is sorted so each attribute lands at its RoutineAttrOrder position among
   * the base ones. With an infinite cost, the cost producer emits "--cost" followed by
   * costAsString().
   */
  override val routineAttributes: Array<AttrProducer<T>> = (super.routineAttributes + arrayOf(
    AttrProducer<T>(PgBaseCreateRoutine.RoutineAttrOrder.LEAKPROOF.ordinal) { r -> if (r.isLeakproof) +"leakproof" },
    AttrProducer<T>(PgBaseCreateRoutine.RoutineAttrOrder.STRICT.ordinal) { r -> if (r.isStrict) +"strict" },
    AttrProducer<T>(PgBaseCreateRoutine.RoutineAttrOrder.COST.ordinal) { r -> if (r.isCostDefined) +floatAttributeName(r.cost, "cost") + r.costAsString() },
  )).sortedArray()

  // an infinite value turns the attribute into a comment
  fun floatAttributeName(f: Float, s: String): String = (if (f.isInfinite()) "--" else "") + s

  /**
   * VOLATILE yields null; any other kind gives its enum constant name in lower case.
   */
  override fun getVolatilityKind(f: PgBaseRoutine) = when (f.volatilityKind) {
    PgVolatilityKind.VOLATILE -> null
    else -> StringUtil.toLowerCase(f.volatilityKind.name)
  }

  /**
   * The signature has the form "name(args)", with argument definitions joined by ", ". For
   * example, a scope name f with definitions "a integer" and "b text" gives "f(a integer, b
   * text)".
   */
  override fun ElementProducer<*>.definition(): String {
    // The cast lets currentScopeName be called; a receiver that is not a BaseProducer throws
    // ClassCastException.
    this as BaseProducer
    // This is the receiver's element, not the routine this producer was built for; it must be
    // non-null and, on the next line, a PgGPlumBaseRoutine.
    val baseDefinition = element!!.currentScopeName()
    val arguments = (element as PgGPlumBaseRoutine).arguments

    return "$baseDefinition(${mapToDefinitions(arguments, false, false).joinToString()})"
  }
}
