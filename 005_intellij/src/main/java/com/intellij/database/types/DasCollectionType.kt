/*
 * Declares a composite type that wraps exactly one element type.
 */
package com.intellij.database.types

interface DasCollectionType : DasCompositeType {
  val innerType: DasType
}
