/*
 * Declares a composite type made from an ordered list of argument types.
 */
package com.intellij.database.types

interface DasGenericType : DasCompositeType {
  val arguments: List<DasType>
}
