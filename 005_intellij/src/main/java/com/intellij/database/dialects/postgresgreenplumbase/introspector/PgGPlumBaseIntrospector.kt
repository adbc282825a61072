/*
 * Converts raw catalog rows into model values for PostgreSQL-family introspection.
 * assignSequenceParams fills a sequence's type, start, bounds, increment, cache and cycle settings
 * from one query row. makeTrigEvents turns packed trigger flags into a set of events, and
 * cascadeRule turns a single-letter referential action into a model enum. The two private helpers
 * use the direction of the increment to choose which type bound serves as the default for an
 * unlimited minimum or maximum.
 */
package com.intellij.database.dialects.postgresgreenplumbase.introspector

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.Level
import com.intellij.database.types.DasType
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.types.maxValue
import com.intellij.database.types.minValue
import java.math.BigInteger
import java.util.EnumSet
import com.intellij.database.dialects.base.introspector.isAscSequenceIncrement
import com.intellij.database.dialects.base.introspector.nullize

internal fun assignSequenceParams(sequence: PgGPlumBaseSequence, s: PgGPlumBaseIntroQueries.OneSequence) {
  val start = s.start_value?.let { BigInteger.valueOf(it) }
  val min = s.min_value?.let { BigInteger.valueOf(it) }
  val max = s.max_value?.let { BigInteger.valueOf(it) }
  val increment = s.inc_value?.let { BigInteger.valueOf(it) }
  val asc = increment.isAscSequenceIncrement()
  // A null data_type is treated as bigint.
  val typeName = s.data_type ?: "bigint"
  val type = DataTypeFactory.of(typeName)
  // This must come before sequenceIdentity is built, because the bound defaults below read
  // sequence.dasType, which comes from this stored type.
  sequence.storedType = DasUnresolvedTypeReference.of(type)
  sequence.startValue = start
  sequence.sequenceIdentity =
    SequenceIdentity.of(min.nullize(sequenceUnlimitedMinimumDefault(asc, sequence.dasType)),
                        null,
                        increment,
                        max.nullize(sequenceUnlimitedMaximumDefault(asc, sequence.dasType)))
  // A null cache size becomes 1.
  sequence.cacheSize = s.cache_size ?: 1L
  sequence.cycled = s.cycle_option
  // Raises the details level to at least L2 and never lowers a higher level that is already set.
  sequence.detailsLevel = com.intellij.database.model.properties.max(sequence.detailsLevel, Level.L2)
}

/**
 * Ascending sequences get no reference minimum, while descending ones use the type's smallest
 * value; the maximum helper below mirrors this.
 */
private fun sequenceUnlimitedMinimumDefault(isAsc: Boolean, type: DasType): BigInteger? = if (isAsc) null else type.minValue

private fun sequenceUnlimitedMaximumDefault(isAsc: Boolean, type: DasType): BigInteger? = if (isAsc) type.maxValue else null

// Decodes the trigger event bit flags
internal fun makeTrigEvents(bits: Byte): Set<TrigEvent> {
  val events = EnumSet.noneOf(TrigEvent::class.java)
  // Each flag is tested on the unsigned value, and bits other than 4, 8, 16 and 32 are ignored;
  // e.g. bits 20 (4+16) yields {INSERT, UPDATE}, and 0 yields an empty set.
  if ((java.lang.Byte.toUnsignedInt(bits) and 4) != 0) events.add(TrigEvent.INSERT)
  if ((java.lang.Byte.toUnsignedInt(bits) and 8) != 0) events.add(TrigEvent.DELETE)
  if ((java.lang.Byte.toUnsignedInt(bits) and 16) != 0) events.add(TrigEvent.UPDATE)
  if ((java.lang.Byte.toUnsignedInt(bits) and 32) != 0) events.add(TrigEvent.TRUNCATE)
  return events
}

/**
 * Any character not listed, including unexpected ones, maps to no_action.
 */
internal fun cascadeRule(c: Char): CascadeRule = when (c) {
  'c'  -> CascadeRule.cascade
  'd'  -> CascadeRule.set_default
  'n'  -> CascadeRule.set_null
  'r'  -> CascadeRule.restrict
  else -> CascadeRule.no_action
}

private const val REL_FOREIGN_TABLE = 'f'
