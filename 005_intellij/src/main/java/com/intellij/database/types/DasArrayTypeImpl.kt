/*
 * Concrete array type sharing one "array" type class. transform returns a new array built from the
 * transformed component type and leaves this one unchanged.
 */
package com.intellij.database.types

import java.util.function.Function

class DasArrayTypeImpl(componentType: DasType) : DasArrayTypeBase(componentType) {
  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override fun transform(transformer: Function<DasType, DasType>): DasType {
    return DasArrayTypeImpl(transformer.apply(componentType))
  }

  companion object {
    val TYPE_CLASS = DasSimpleTypeClass("array")
  }
}
