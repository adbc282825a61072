package com.intellij.database.types

/**
 * A generic type derived from a single inner type.
 */
interface DasTypeModifier : DasGenericType {
  /** such as underlying type or projection source */
  val innerType: DasType
}
