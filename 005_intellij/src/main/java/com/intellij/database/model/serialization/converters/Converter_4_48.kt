/*
 * Rewrites the stored start value and identity (min, next, increment, max) of every sequence node
 * when the model's database is Oracle, Postgres, Cockroach, DB2, H2, a Microsoft database or
 * Vertica. convertMem filters the nodes by sequence kind and passes each one to convertSequence.
 * convertSequence reads both properties, adjusts them through a fixed order of per-database steps
 * and writes them back through updateProperty. The small check functions decide which steps apply,
 * and the bound helpers compute the type limits that count as "no limit" and are dropped.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelElementMem
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.MutableNameAndValue
import com.intellij.database.types.DasType
import com.intellij.database.types.getMaxValue
import com.intellij.database.types.getMinValue
import com.intellij.database.types.typeName
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil
import java.math.BigInteger
import com.intellij.database.model.serialization.find

internal object Converter_4_48 : Converter(4, 48) {
  private const val START_PROPERTY_NAME = "StartValue"
  private const val SEQUENCE_IDENTITY_PROPERTY_NAME = "SequenceIdentity"

  override fun convertMem(modelMem: ModelMem) {
    // Other databases keep their sequence properties unchanged.
    if (!checkDbms(modelMem.dbms)) return
    convertSequences(modelMem)
  }

  private fun checkDbms(dbms: Dbms) = dbms == Dbms.ORACLE || dbms == Dbms.POSTGRES || dbms == Dbms.COCKROACH || dbms.isDb2 || dbms.isH2 || dbms.isMicrosoft || dbms.isVertica

  private fun convertSequences(modelMem: ModelMem) {
    val sequenceCode = ObjectKind.SEQUENCE.code()
    modelMem.nodes.asSequence()
      .filter { it.kind == sequenceCode }
      .forEach { convertSequence(it, modelMem.dbms, modelMem.version) }
  }

  private fun convertSequence(elementMem: ModelElementMem, dbms: Dbms, version: Version) {
    val startProperty = elementMem.properties.find(START_PROPERTY_NAME)
    val sequenceIdentityProperty = elementMem.properties.find(SEQUENCE_IDENTITY_PROPERTY_NAME)

    // missing properties should be considered as properties with unknown values

    val oldStartValue = startProperty?.let { PropertyConverter.importBigInteger(it.value)}
    // An absent identity property starts from SequenceIdentity.UNKNOWN, so its fields are read the
    // same way as stored ones.
    val oldSequenceIdentity = sequenceIdentityProperty?.let { PropertyConverter.importSequenceIdentity(it.value) } ?: SequenceIdentity.UNKNOWN

    var minValue = oldSequenceIdentity.min
    var nextValue = oldSequenceIdentity.next
    val increment = oldSequenceIdentity.increment
    var maxValue = oldSequenceIdentity.max

    val startValue: BigInteger?

    if (checkDbmsMoveNextValueToStartValue(dbms)) {
      startValue = nextValue
      nextValue = null
    }
    else {
      startValue = oldStartValue
    }

    // On Vertica the next value moves one step forward, e.g. next 10 with increment 5 becomes 15;
    // a null next stays null.
    if (checkDbmsIncrementNext(dbms)) {
      if (nextValue != null) {
        nextValue = nextValue.add(increment)
      }
    }

    val asc = isAscSequenceIncrement(increment, dbms)

    // Finite defaults are filled in before the infinite check below. A default such as minimum 1
    // for an ascending Postgres sequence therefore survives that check, because it differs from
    // the type limit.
    if (checkDbmsRestoreFiniteMinimumAndMaximum(dbms)) {
      if (minValue == null) {
        minValue = finiteMinimum(dbms, asc)
      }
      if (maxValue == null) {
        maxValue = finiteMaximum(dbms, asc)
      }
    }

    // A bound equal to the type's limit for the sequence's direction is cleared to null. For
    // Postgres, H2 and Microsoft a missing type gives a null limit, so no stored bound is cleared.
    if (checkDbmsClearInfiniteMinimumAndMaximum(dbms)) {
      val type = dasType(elementMem, dbms)
      if (minValue == infiniteMinimum(dbms, asc, type)) {
        minValue = null
      }
      if (maxValue == infiniteMaximum(dbms, asc, type)) {
        maxValue = null
      }
    }

    // When no start value is known, Postgres and H2 from major version 2 take the minimum for
    // ascending sequences and the maximum for descending ones; that bound may itself be null after
    // clearing.
    val startValueRestored =
      if (checkDbmsRestoreStartValue(dbms, version) && startValue == null) {
        if (asc) minValue else maxValue
      }
      else {
        startValue
      }

    // A null start value removes the property, while the identity property is always written.
    updateProperty(elementMem, startProperty, START_PROPERTY_NAME, startValueRestored?.let { PropertyConverter.export(it) })
    updateProperty(elementMem, sequenceIdentityProperty, SEQUENCE_IDENTITY_PROPERTY_NAME, PropertyConverter.export(SequenceIdentity.of(minValue, nextValue, increment, maxValue)))
  }

  /**
   * A null value removes an existing property; otherwise the value replaces the existing one or is
   * appended under the given name.
   */
  private fun updateProperty(elementMem: ModelElementMem, property: MutableNameAndValue?,
                             name: String, value: String?) {
    if (value == null) {
      if (property != null) {
        elementMem.properties.remove(property)
      }
    }
    else {
      if (property != null) {
        property.value = value
      }
      else {
        elementMem.properties.add(MutableNameAndValue(name, value))
      }
    }
  }

  private fun checkDbmsMoveNextValueToStartValue(dbms: Dbms): Boolean {
    return dbms.isPostgres || dbms.isDb2
  }

  private fun checkDbmsIncrementNext(dbms: Dbms): Boolean {
    return dbms.isVertica
  }


  private fun checkDbmsRestoreFiniteMinimumAndMaximum(dbms: Dbms): Boolean {
    return checkDbms(dbms)
  }

  private fun checkDbmsClearInfiniteMinimumAndMaximum(dbms: Dbms): Boolean {
    return dbms.isPostgres || dbms.isVertica || dbms.isMicrosoft || dbms.isH2
  }

  private fun checkDbmsRestoreStartValue(dbms: Dbms, version: Version): Boolean {
    return dbms.isPostgres ||
           (dbms.isH2 && version.isOrGreater(2))
  }

  private fun isAscSequenceIncrement(increment: BigInteger, dbms: Dbms): Boolean {
    val signum = increment.signum()
    // a zero increment counts as ascending except for Vertica
    return if (dbms.isVertica) signum > 0 else signum >= 0
  }

  /**
   * Microsoft sequences read their type from UnderlyingDasType and the others from DasType; if the
   * property is absent the result is null.
   */
  private fun dasType(elementMem: ModelElementMem, dbms: Dbms): DasType? {
    val value = if (dbms.isMicrosoft) elementMem.properties.find("UnderlyingDasType") else elementMem.properties.find("DasType")
    if (value == null) return null
    return PropertyConverter.importDasType(value.value)
  }

  /**
   * Returns the minimum assumed when none is stored: 1 for Vertica and for ascending sequences
   * elsewhere, null for Microsoft and for descending ones.
   */
  private fun finiteMinimum(dbms: Dbms, asc: Boolean): BigInteger? {
    // no minimum for msSql
    return when {
      dbms.isVertica -> return BigInteger.ONE
      dbms.isMicrosoft -> return null
      else -> return if (asc) BigInteger.ONE else null
    }
  }

  /**
   * Outside Vertica and Microsoft, descending sequences get an assumed maximum of -1 and ascending
   * ones get none.
   */
  private fun finiteMaximum(dbms: Dbms, asc: Boolean): BigInteger? {
    // no maximum for vertica and msSql
    return when {
      dbms.isVertica -> return null
      dbms.isMicrosoft -> return null
      else -> return if (asc) null else BigInteger.ONE.negate()
    }
  }

  /**
   * Postgres and H2 have a lower limit only for descending sequences, while Microsoft uses the
   * type minimum in both directions.
   */
  private fun infiniteMinimum(dbms: Dbms, asc: Boolean, dasType: DasType?): BigInteger? {
    // no infinite threshold for vertica
    return when {
      dbms.isPostgres -> if (asc) null else dasType?.getMinValue()
      dbms.isH2 -> if (asc) null else dasType?.let { getH2LowerBound(it) }
      dbms.isMicrosoft -> dasType?.getMinValue()
      else -> null
    }
  }

  /**
   * Vertica's limit is Long.MAX_VALUE whatever the type; Postgres and H2 compare only ascending
   * sequences.
   */
  private fun infiniteMaximum(dbms: Dbms, asc: Boolean, dasType: DasType?): Any? {
    // no infinite threshold for Oracle
    return when {
      dbms.isPostgres -> if (asc) dasType?.getMaxValue() else null
      dbms.isH2 -> if (asc) dasType?.let { getH2UpperBound(it) } else null
      dbms.isMicrosoft -> dasType?.getMaxValue()
      dbms.isVertica -> BigInteger.valueOf(Long.MAX_VALUE)
      else -> null
    }
  }

  /**
   * Type names are compared in upper case; unlisted types fall back to the type's own minimum or,
   * failing that, Long.MIN_VALUE.
   */
  private fun getH2LowerBound(dasType: DasType): BigInteger? {
    return when (StringUtil.toUpperCase(dasType.typeName)) {
      "DECIMAL", "NUMERIC" -> BigInteger.valueOf(decimalLowerBound(dasType, true))
      "TINYINT" -> BigInteger.valueOf(-128)
      "REAL" -> BigInteger.valueOf(-16777216)
      "DECFLOAT" -> BigInteger.valueOf(decimalLowerBound(dasType, false))
      "DOUBLE PRECISION" -> BigInteger.valueOf(-9007199254740992L)
      else -> dasType.getMinValue() ?: BigInteger.valueOf(Long.MIN_VALUE)
    }
  }

  /**
   * Negates the upper bound, e.g. 999 becomes -999; the Long.MAX_VALUE marker for unknown maps to
   * Long.MIN_VALUE rather than to its negation.
   */
  private fun decimalLowerBound(dasType: DasType, exclusive: Boolean): Long {
    val bound = decimalUpperBound(dasType, exclusive)
    return if (bound == Long.MAX_VALUE) Long.MIN_VALUE else -bound
  }

  private fun getH2UpperBound(dasType: DasType): BigInteger? {
    return when (StringUtil.toUpperCase(dasType.typeName)) {
      "DECIMAL", "NUMERIC" -> BigInteger.valueOf(decimalUpperBound(dasType, true))
      "TINYINT" -> BigInteger.valueOf(127)
      "REAL" -> BigInteger.valueOf(16777216)
      "DECFLOAT" -> BigInteger.valueOf(decimalUpperBound(dasType, false))
      "DOUBLE PRECISION" -> BigInteger.valueOf(9007199254740992L)
      else -> dasType.getMaxValue() ?: BigInteger.valueOf(Long.MAX_VALUE)
    }
  }

  /**
   * The digit count is precision minus scale; precision 5 and scale 2 give 3 digits, so 1000, or
   * 999 when exclusive.
   */
  private fun decimalUpperBound(dasType: DasType, exclusive: Boolean): Long {
    val reallyLong = dasType.toDataType().run { precision - scale }
    // Limiting to 18 digits keeps the power of ten within a Long; 19 digits would overflow it.
    if (reallyLong !in (1..18)) return Long.MAX_VALUE  // out of range is treated as unknown

    var result = 1L
    repeat(reallyLong) {
      result *= 10
    }

    if (exclusive) result -= 1

    return result
  }
}
