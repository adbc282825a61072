/*
 * Models a builtin type that has a length plus a length unit and a flag for whether that unit was
 * written explicitly, as an immutable value. The private constructor forces every instance through
 * the companion `of`, and both `copy` overloads and `withTypeClass` also call `of` instead of the
 * constructor, so every new value passes through `intern()`. `getDescription` renders the
 * human-readable form, `toDataType` converts back to the model's `DataType`, and
 * `equals`/`hashCode` cover all four fields.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.properties.DataTypeFactory

class DasBuiltinTypeWithLengthUnitsImpl private constructor(
  private val typeClass: DasSimpleBuiltinTypeClass,
  override val length: Int,
  override val unit: LengthUnit,
  override val isExplicitUnit: Boolean,
) : DasBuiltinTypeWithLengthUnits<DasSimpleBuiltinTypeClass> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = typeClass


  companion object {
    /**
     * The defaults are length -1, unit NONE and not explicit; the cast expects `intern()` to
     * return this same class and throws ClassCastException otherwise.
     */
    fun of(
      typeClass: DasSimpleBuiltinTypeClass,
      length: Int = -1,
      unit: LengthUnit = LengthUnit.NONE,
      isExplicitUnit: Boolean = false,
    ): DasBuiltinTypeWithLengthUnitsImpl {
      val inst = DasBuiltinTypeWithLengthUnitsImpl(typeClass, length, unit, isExplicitUnit)
      return inst.intern() as DasBuiltinTypeWithLengthUnitsImpl
    }
  }

  override fun copy(length: Int): DasBuiltinTypeWithLength<DasSimpleBuiltinTypeClass> {
    return of(typeClass, length, unit, isExplicitUnit)
  }

  override fun copy(
    length: Int,
    unit: LengthUnit,
    isExplicitUnit: Boolean,
  ): DasBuiltinTypeWithLengthUnits<DasSimpleBuiltinTypeClass> {
    return of(typeClass, length, unit, isExplicitUnit)
  }

  override fun withTypeClass(newTypeClass: DasSimpleBuiltinTypeClass): DasBuiltinTypeWithLengthUnitsImpl {
    return of(newTypeClass, length, unit, isExplicitUnit)
  }

  override fun getDescription(): String {
    // When `renderSize` gives null for this length, the description is only the debug name; if it
    // gives "10" and the unit is explicit and not NONE, the result is the debug name, then "(10 ",
    // the unit suffix, then ")".
    val lengthStr = renderSize(length) ?: return getDebugName(typeClass)
    return buildString {
      append(getDebugName(typeClass))
      append("(")
      append(lengthStr)
      // An implicit unit is left out of the text even when it is set, so two unequal values can
      // share one description.
      if (unit != LengthUnit.NONE && isExplicitUnit) append(" ").append(unit.suffix)
      append(")")
    }
  }

  override fun toDataType(): DataType {
    // Scale is fixed at 0 and the unit and its explicit flag are passed through; the arguments are
    // positional.
    return DataTypeFactory.of(null, typeClass.name, length, 0, unit, null, isExplicitUnit, false)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as DasBuiltinTypeWithLengthUnitsImpl

    if (typeClass != other.typeClass) return false
    if (length != other.length) return false
    if (unit != other.unit) return false
    if (isExplicitUnit != other.isExplicitUnit) return false

    return true
  }

  /**
   * Uses the same four fields as `equals`, combined with the usual multiplier of 31, so equal
   * values hash alike.
   */
  override fun hashCode(): Int {
    var result = typeClass.hashCode()
    result = 31 * result + length
    result = 31 * result + unit.hashCode()
    result = 31 * result + isExplicitUnit.hashCode()
    return result
  }
}
