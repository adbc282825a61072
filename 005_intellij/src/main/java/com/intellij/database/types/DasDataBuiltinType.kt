/*
 * Pairs a type class with a ready-made `DataType` and returns that `DataType` as is: the
 * description is its specification, and `toDataType` returns it unchanged. The three `of`
 * overloads all end in the first one, which is the only place the constructor is called and where
 * the result passes through `intern()`. The other two build the type class from a name and
 * category, either given or taken from `dataType.typeName`. Equality needs both the type class and
 * the `DataType` to match.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType

class DasDataBuiltinType private constructor(
  private val typeClass: DasSimpleBuiltinTypeClass,
  private val dataType: DataType,
) : DasBuiltinType<DasSimpleBuiltinTypeClass> {
  override fun getTypeClass(): DasSimpleBuiltinTypeClass = typeClass


  companion object {
    @JvmStatic
    fun of(typeClass: DasSimpleBuiltinTypeClass, dataType: DataType): DasDataBuiltinType {
      return DasDataBuiltinType(typeClass, dataType).intern() as DasDataBuiltinType
    }

    @JvmStatic
    fun of(name: String, category: DasTypeCategory, dataType: DataType): DasDataBuiltinType {
      return of(DasSimpleBuiltinTypeClass.of(name, category), dataType)
    }

    @JvmStatic
    fun of(category: DasTypeCategory, dataType: DataType): DasDataBuiltinType {
      // The type class name comes from the data type itself, so the two cannot disagree on the
      // name.
      return of(DasSimpleBuiltinTypeClass.of(dataType.typeName, category), dataType)
    }
  }

  override fun getDescription(): String {
    return dataType.specification
  }

  override fun toDataType(): DataType {
    return dataType
  }

  override fun withTypeClass(newTypeClass: DasSimpleBuiltinTypeClass): DasDataBuiltinType {
    return of(newTypeClass, dataType)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as DasDataBuiltinType

    if (typeClass != other.typeClass) return false
    return dataType == other.dataType
  }

  override fun hashCode(): Int {
    var result = typeClass.hashCode()
    result = 31 * result + dataType.hashCode()
    return result
  }
}
