/*
 * A builtin type with a length; copy makes one with another.
 */
package com.intellij.database.types

interface DasBuiltinTypeWithLength<C : DasBuiltinTypeClass<C>> : DasBuiltinType<C> {
  val length: Int
  fun copy(length: Int): DasBuiltinTypeWithLength<C>
}
