package com.intellij.database.types

/**
 * A reference to a type by its name, resolved when the type is needed.
 */
interface DasTypeReference : DasType {
  fun resolve(): DasType
}
