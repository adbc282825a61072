package com.intellij.database.types

import com.intellij.database.model.DataType

abstract class DasTypeReferenceBase protected constructor(protected val dataType: DataType): DasTypeReference, DasTypeClass {
  override fun getSchemaName(): String? = dataType.schemaName
  override fun getPackageName(): String? = dataType.packageName
  override fun getName(): String = dataType.typeName
  override fun getDescription(): String = specification

  override fun toDataType(): DataType = dataType

  /**
   * The reference is its own type class.
   */
  override fun getTypeClass(): DasTypeReferenceBase = this

  /**
   * Identity depends only on the wrapped DataType, so references built from equal DataTypes
   * compare equal.
   */
  override fun equals(other: Any?): Boolean = this === other || (other is DasTypeReferenceBase && this.dataType == other.dataType)

  override fun hashCode(): Int = dataType.hashCode()
}
