package com.intellij.database.dialects.oracle.types

import com.intellij.database.types.DasCallableType
import com.intellij.database.types.DasCollectionType
import com.intellij.database.types.DasSimpleTypeClass
import com.intellij.database.types.DasType

import java.util.function.Function

/**
 * A nested table of Oracle, TABLE OF its element type; an element is read by calling the table with its index.
 */
data class OraNestedTableType(val elementType: DasType) : DasCallableType, DasCollectionType {
  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("<nested table>")
  }

  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override val innerType: DasType
    get() = elementType

  override fun getReturnType(): DasType = elementType

  /** For example TABLE OF NUMBER. */
  override fun getDescription(): String = "TABLE OF ${elementType.description}"

  override fun transform(transformer: Function<DasType, DasType>): DasType = OraNestedTableType(transformer.apply(elementType))
}
