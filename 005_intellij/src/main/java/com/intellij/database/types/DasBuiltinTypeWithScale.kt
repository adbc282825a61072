/*
 * A builtin type with a scale only; copy sets another scale.
 */
package com.intellij.database.types

interface DasBuiltinTypeWithScale<C : DasBuiltinTypeClass<C>> : DasBuiltinType<C> {
  val scale: Int
  fun copy(scale: Int): DasBuiltinTypeWithScale<C>
}
