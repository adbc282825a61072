/*
 * A builtin type with precision and scale; copy sets both at once.
 */
package com.intellij.database.types

interface DasBuiltinTypeWithPrecision<C : DasBuiltinTypeClass<C>> : DasBuiltinType<C> {
  val precision: Int
  val scale: Int
  fun copy(precision: Int, scale: Int): DasBuiltinTypeWithPrecision<C>
}
