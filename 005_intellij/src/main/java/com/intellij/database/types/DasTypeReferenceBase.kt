/*
 * Wraps a DataType as a type reference that is also its own type class. Names, model conversion
 * and hashing all come from the wrapped value.
 */
package com.intellij.database.types

import com.intellij.database.model.DataType

abstract class DasTypeReferenceBase protected constructor(protected val dataType: DataType): DasTypeReference, DasTypeClass {
  override val schemaName: String? get() = dataType.schemaName
  override val packageName: String? get() = dataType.packageName
  override val name: String get() = dataType.typeName
  override fun getDescription(): String = specification

  override fun toDataType(): DataType = dataType

  override fun getTypeClass(): DasTypeReferenceBase = this

  /**
   * References are equal when their DataTypes are equal, even across different subclasses.
   */
  override fun equals(other: Any?): Boolean = this === other || (other is DasTypeReferenceBase && this.dataType == other.dataType)

  override fun hashCode(): Int = dataType.hashCode()
}
