/*
 * Base for generic types with exactly one type argument, the inner type, which is exposed as a
 * one-element argument list.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

abstract class DasSimpleGenericType(val innerType: DasType) : DasGenericType {

  override val arguments: List<DasType>
    get() = listOf(innerType)

  override fun toDataType(): DataType {
    return DataTypeFactory.ofArgs(null, typeClass.name, innerType.specification, false)
  }

  /**
   * Equality needs the same runtime class, inner type and type class, so two subclasses wrapping
   * the same inner type differ; hashCode mixes the same two fields.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as DasSimpleGenericType

    if (innerType != other.innerType) return false
    if (typeClass != other.typeClass) return false

    return true
  }

  override fun hashCode(): Int {
    var result = innerType.hashCode()
    result = 31 * result + typeClass.hashCode()
    return result
  }
}
