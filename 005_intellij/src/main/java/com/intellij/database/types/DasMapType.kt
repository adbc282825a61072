package com.intellij.database.types

/**
 * A composite type made of separate key and value types.
 */
interface DasMapType : DasCompositeType {
  fun getKeyType(): DasType

  fun getValueType(): DasType
}
