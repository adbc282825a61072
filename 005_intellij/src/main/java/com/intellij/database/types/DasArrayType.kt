package com.intellij.database.types

/**
 * An array of values of one component type.
 */
interface DasArrayType : DasCompositeType {
  val componentType: DasType
}
