/*
 * Models Oracle's two interval types, each instance holding its type class and precisions. The
 * constructors are private, so every instance is created through its companion's of, which interns
 * it. Equal values therefore share one instance. copy and withTypeClass also go through of, so
 * they return interned instances too. equals and hashCode cover the type class and every
 * precision, which keeps interning consistent with equality.
 */
package com.intellij.database.dialects.oracle.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.types.DasBuiltinType
import com.intellij.database.types.DasBuiltinTypeClassWithSuffix
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.intern
import com.intellij.database.types.renderSize

/**
 * Oracle's two interval types: INTERVAL YEAR(p) TO MONTH and INTERVAL DAY(p) TO SECOND(s). The class is named by the
 * first two words (INTERVAL DAY), the rest is its suffix (TO SECOND); a precision not written is -1 (a second's, 0).
 */
sealed class OraIntervalType(private val typeClass: DasBuiltinTypeClassWithSuffix) : DasBuiltinType<DasBuiltinTypeClassWithSuffix> {
  override fun getTypeClass(): DasBuiltinTypeClassWithSuffix = typeClass

  /**
   * Builds the name, then the first precision, then the suffix words, then the second precision.
   * The second precision is written only when positive, so 0 adds nothing. YearToMonth always
   * passes 0, while DayToSecond with second precision 6 ends in "TO SECOND(6)".
   */
  protected fun describe(first: Int, second: Int): String {
    // An empty suffix becomes null, so no stray space is appended.
    val words = typeClass.suffix.ifEmpty { null }
    return typeClass.name + (renderSize(first)?.let { "($it)" } ?: "") + (words?.let { " $it" } ?: "") +
           (if (second > 0) "($second)" else "")
  }

  class YearToMonth private constructor(typeClass: DasBuiltinTypeClassWithSuffix, val precision: Int) : OraIntervalType(typeClass) {
    fun copy(precision: Int): YearToMonth = of(typeClass, precision)

    override fun withTypeClass(newTypeClass: DasBuiltinTypeClassWithSuffix): YearToMonth = of(newTypeClass, precision)

    override fun getDescription(): String = describe(precision, 0)

    /**
     * The type class's name and suffix are passed apart, with an empty suffix as null. The
     * precision comes second and 0 after it, matching how DayToSecond passes its two precisions.
     */
    override fun toDataType(): DataType =
      DataTypeFactory.of(null, typeClass.name, precision, 0, null, typeClass.suffix.ifEmpty { null }, false, false)

    override fun equals(other: Any?): Boolean = other is YearToMonth && typeClass == other.typeClass && precision == other.precision

    /**
     * Combines the same fields that equals compares.
     */
    override fun hashCode(): Int = 31 * typeClass.hashCode() + precision

    companion object {
      val TYPE_CLASS: DasBuiltinTypeClassWithSuffix = DasBuiltinTypeClassWithSuffix.of("INTERVAL YEAR", "TO MONTH", DasTypeCategory.INTERVAL)

      /**
       * With no arguments this gives INTERVAL YEAR TO MONTH with precision -1, meaning none is
       * written.
       */
      fun of(typeClass: DasBuiltinTypeClassWithSuffix = TYPE_CLASS, precision: Int = -1): YearToMonth = YearToMonth(typeClass, precision).intern()
    }
  }

  class DayToSecond private constructor(typeClass: DasBuiltinTypeClassWithSuffix, val dayPrecision: Int, val secondPrecision: Int)
    : OraIntervalType(typeClass) {
    fun copy(dayPrecision: Int, secondPrecision: Int): DayToSecond = of(typeClass, dayPrecision, secondPrecision)

    override fun withTypeClass(newTypeClass: DasBuiltinTypeClassWithSuffix): DayToSecond = of(newTypeClass, dayPrecision, secondPrecision)

    override fun getDescription(): String = describe(dayPrecision, secondPrecision)

    override fun toDataType(): DataType =
      DataTypeFactory.of(null, typeClass.name, dayPrecision, secondPrecision, null, typeClass.suffix.ifEmpty { null }, false, false)

    override fun equals(other: Any?): Boolean =
      other is DayToSecond && typeClass == other.typeClass && dayPrecision == other.dayPrecision && secondPrecision == other.secondPrecision

    override fun hashCode(): Int = (31 * typeClass.hashCode() + dayPrecision) * 31 + secondPrecision

    companion object {
      val TYPE_CLASS: DasBuiltinTypeClassWithSuffix = DasBuiltinTypeClassWithSuffix.of("INTERVAL DAY", "TO SECOND", DasTypeCategory.INTERVAL)

      /**
       * The defaults are -1 for the day precision, meaning none is written, and 0 for the second
       * precision, which describe then omits.
       */
      fun of(typeClass: DasBuiltinTypeClassWithSuffix = TYPE_CLASS, dayPrecision: Int = -1, secondPrecision: Int = 0): DayToSecond =
        DayToSecond(typeClass, dayPrecision, secondPrecision).intern()
    }
  }
}
