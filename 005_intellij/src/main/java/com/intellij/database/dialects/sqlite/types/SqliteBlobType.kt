/*
 * Models a SQLite blob as an array type over a component type, reporting the shared "blob" type
 * class for every instance.
 */
package com.intellij.database.dialects.sqlite.types

import com.intellij.database.types.DasArrayTypeBase
import com.intellij.database.types.DasSimpleTypeClass
import com.intellij.database.types.DasType
import java.util.function.Function

class SqliteBlobType(componentType: DasType) : DasArrayTypeBase(componentType) {

  override fun getTypeClass(): DasSimpleTypeClass {
    return TYPE_CLASS
  }

  override fun transform(transformer: Function<DasType, DasType>): DasType {
    // Only the component type is transformed, so the result stays a blob type whatever the
    // transformer returns.
    return SqliteBlobType(transformer.apply(componentType))
  }

  companion object {
    val TYPE_CLASS = DasSimpleTypeClass("blob")
  }
}
