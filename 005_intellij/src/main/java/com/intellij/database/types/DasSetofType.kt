/*
 * Models a "setof" collection type that wraps one inner type. Specification and description both
 * prefix the inner type's text with the class name, so an inner specification of integer gives
 * "setof integer".
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory
import java.util.function.Function

class DasSetofType(innerType: DasType) : DasSimpleGenericType(innerType), DasCollectionType {
  companion object {
    val TYPE_CLASS = DasSimpleTypeClass("setof")
  }

  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override fun getSpecification(): String =
    "${typeClass.name} ${innerType.specification}"

  override fun getDescription(): String =
    "${typeClass.name} ${innerType.description}"

  override fun transform(transformer: Function<DasType, DasType>): DasType {
    return DasSetofType(transformer.apply(innerType))
  }

  /**
   * This replaces the generic form: the inner specification becomes a suffix of a plain setof data
   * type, not an argument.
   */
  override fun toDataType(): DataType {
    return DataTypeFactory.withSuffix(DataTypeFactory.of(typeClass.name), innerType.getSpecification())
  }
}
