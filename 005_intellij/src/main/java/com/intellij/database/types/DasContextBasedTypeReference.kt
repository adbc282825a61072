package com.intellij.database.types

import com.intellij.database.model.DataType

/**
 * A reference to a type by its name, resolved in the context it was written in (the element that names it).
 */
abstract class DasContextBasedTypeReference<T : Any>(dataType: DataType, val context: T) : DasTypeReferenceBase(dataType) {
  override fun equals(other: Any?): Boolean =
    this === other || (other is DasContextBasedTypeReference<*> && dataType == other.dataType && context == other.context)

  override fun hashCode(): Int = 31 * dataType.hashCode() + context.hashCode()
}
