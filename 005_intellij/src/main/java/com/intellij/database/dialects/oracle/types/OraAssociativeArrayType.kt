package com.intellij.database.dialects.oracle.types

import com.intellij.database.types.DasCallableType
import com.intellij.database.types.DasCollectionType
import com.intellij.database.types.DasSimpleTypeClass
import com.intellij.database.types.DasType

import java.util.function.Function

/**
 * An associative array of Oracle, TABLE OF its element type INDEX BY its key type; an element is read by calling the
 * array with its key.
 */
data class OraAssociativeArrayType(val elementType: DasType, val keyType: DasType) : DasCallableType, DasCollectionType {
  companion object {
    val TYPE_CLASS: DasSimpleTypeClass = DasSimpleTypeClass("<associative array>")
  }

  override fun getTypeClass(): DasSimpleTypeClass = TYPE_CLASS

  override val innerType: DasType
    get() = elementType

  override fun getReturnType(): DasType = elementType

  /** For example TABLE OF VARCHAR2(20) INDEX BY PLS_INTEGER. */
  override fun getDescription(): String = "TABLE OF ${elementType.description} INDEX BY ${keyType.description}"

  override fun transform(transformer: Function<DasType, DasType>): DasType =
    OraAssociativeArrayType(transformer.apply(elementType), transformer.apply(keyType))
}
