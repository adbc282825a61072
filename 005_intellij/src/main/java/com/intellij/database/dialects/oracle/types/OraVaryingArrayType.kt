/*
 * Models an Oracle VARRAY as a callable collection of elementType, capped at maxSize. Every
 * instance shares one type class, so instances differ only by maxSize and elementType, which
 * data-class equality compares.
 */
package com.intellij.database.dialects.oracle.types

import com.intellij.database.types.DasCallableType
import com.intellij.database.types.DasCollectionType
import com.intellij.database.types.DasSimpleTypeClass
import com.intellij.database.types.DasType

import java.util.function.Function

data class OraVaryingArrayType(val maxSize: Int, val elementType: DasType) : DasCallableType, DasCollectionType {
  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("<varray>")
  }

  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override val innerType: DasType
    get() = elementType

  override fun getReturnType(): DasType {
    return elementType
  }

  override fun getDescription(): String {
    return "VARRAY ($maxSize) OF ${elementType.description}"
  }

  /**
   * Keeps maxSize and applies the transformer once, to the element type only.
   */
  override fun transform(transformer: Function<DasType, DasType>): DasType {
    return OraVaryingArrayType(maxSize, transformer.apply(this.elementType))
  }
}
