/*
 * Models a numeric-style builtin type with a precision and a scale as an immutable value.
 * Instances come only from the companion `of`, which builds a candidate and returns what
 * `intern()` gives back. `copy` and `withTypeClass` also go through `of`, so they never call the
 * constructor directly. `getDescription` renders a text form from the rendered precision and
 * scale, and `toDataType` converts back to the model's `DataType`.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

class DasBuiltinTypeWithPrecisionImpl private constructor(
  private val typeClass: DasSimpleBuiltinTypeClass,
  override val precision: Int,
  override val scale: Int,
) : DasBuiltinTypeWithPrecision<DasSimpleBuiltinTypeClass> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = typeClass


  companion object {
    /**
     * Defaults are precision -1 and scale 0; the cast fails with ClassCastException if `intern()`
     * returns another class.
     */
    fun of(
      typeClass: DasSimpleBuiltinTypeClass,
      precision: Int = -1,
      scale: Int = 0,
    ): DasBuiltinTypeWithPrecisionImpl {
      val inst = DasBuiltinTypeWithPrecisionImpl(typeClass, precision, scale)
      return inst.intern() as DasBuiltinTypeWithPrecisionImpl
    }
  }

  override fun copy(
    precision: Int,
    scale: Int,
  ): DasBuiltinTypeWithPrecisionImpl {
    return of(typeClass, precision, scale)
  }

  override fun withTypeClass(newTypeClass: DasSimpleBuiltinTypeClass): DasBuiltinTypeWithPrecisionImpl {
    return of(newTypeClass, precision, scale)
  }

  override fun getDescription(): String {
    val precisionStr = renderSize(precision)
    // A null rendered precision means no size is shown at all, and the scale is then ignored even
    // if set.
    if (precisionStr == null) return getDebugName(typeClass)
    val scaleStr = renderScale(scale)
    return buildString {
      append(getDebugName(typeClass))
      append("(")
      append(precisionStr)
      // The scale is added only when `renderScale` returns text, so a rendered precision "10"
      // gives "(10)", and adding a rendered scale "2" gives "(10, 2)".
      if (scaleStr != null) append(", ").append(scaleStr)
      append(")")
    }
  }

  override fun toDataType(): DataType {
    // There is no unit here, so null and false take the unit and explicit-unit positions.
    return DataTypeFactory.of(null, typeClass.name, precision, scale, null, null, false, false)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as DasBuiltinTypeWithPrecisionImpl

    if (typeClass != other.typeClass) return false
    if (precision != other.precision) return false
    if (scale != other.scale) return false

    return true
  }

  override fun hashCode(): Int {
    var result = typeClass.hashCode()
    result = 31 * result + precision
    result = 31 * result + scale
    return result
  }
}
