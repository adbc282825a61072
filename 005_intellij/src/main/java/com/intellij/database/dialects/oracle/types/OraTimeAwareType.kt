package com.intellij.database.dialects.oracle.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.types.DasBuiltinType
import com.intellij.database.types.DasBuiltinTypeClassWithSuffix
import com.intellij.database.types.intern
import com.intellij.database.types.renderSize

/**
 * An Oracle date-time type with its fractional seconds' precision, -1 when none is written: TIMESTAMP(6), its suffix
 * (WITH TIME ZONE, WITH LOCAL TIME ZONE) kept by its class.
 */
class OraTimeAwareType private constructor(private val typeClass: DasBuiltinTypeClassWithSuffix, val precision: Int)
  : DasBuiltinType<DasBuiltinTypeClassWithSuffix> {
  override fun getTypeClass(): DasBuiltinTypeClassWithSuffix = typeClass

  fun copy(typeClass: DasBuiltinTypeClassWithSuffix, precision: Int): OraTimeAwareType = of(typeClass, precision)

  override fun withTypeClass(newTypeClass: DasBuiltinTypeClassWithSuffix): OraTimeAwareType = of(newTypeClass, precision)

  /** For example TIMESTAMP(6) WITH TIME ZONE. */
  override fun getDescription(): String =
    typeClass.name + (renderSize(precision)?.let { "($it)" } ?: "") + (if (typeClass.suffix.isEmpty()) "" else " ${typeClass.suffix}")

  override fun toDataType(): DataType =
    DataTypeFactory.of(null, typeClass.name, precision, 0, null, typeClass.suffix.ifEmpty { null }, false, false)

  override fun equals(other: Any?): Boolean = other is OraTimeAwareType && typeClass == other.typeClass && precision == other.precision

  override fun hashCode(): Int = 31 * typeClass.hashCode() + precision

  companion object {
    fun of(typeClass: DasBuiltinTypeClassWithSuffix, precision: Int = -1): OraTimeAwareType = OraTimeAwareType(typeClass, precision).intern()
  }
}
