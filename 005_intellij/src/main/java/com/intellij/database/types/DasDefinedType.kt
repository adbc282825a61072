package com.intellij.database.types

/**
 * A type that a user has defined in the database.
 */
interface DasDefinedType : DasType {
  override fun getTypeClass(): DasDefinedTypeClass
}
