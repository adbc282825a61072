/*
 * Wraps a DataType as a type reference whose resolve always returns the type system's UNKNOWN
 * type. Instances are created only through the interning factories.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType
import com.intellij.database.model.properties.DataTypeFactory

internal class DasUnresolvedTypeReference private constructor(dataType: DataType) : DasTypeReferenceBase(dataType) {
  override fun resolve(): DasBuiltinType<*> = DasTypeSystemBase.UNKNOWN

  companion object {
    @JvmStatic
    fun of(dataType: DataType): DasType = (DasUnresolvedTypeReference(dataType) as DasType).intern()

    @JvmStatic
    fun of(specification: String): DasType = of(DataTypeFactory.of(specification))
  }
}
