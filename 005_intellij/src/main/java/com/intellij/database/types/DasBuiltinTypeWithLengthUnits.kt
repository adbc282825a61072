/*
 * A builtin type with a length that also has a unit, explicit or not; copy sets all three.
 */
package com.intellij.database.types

import com.intellij.database.model.LengthUnit

interface DasBuiltinTypeWithLengthUnits<C : DasBuiltinTypeClass<C>> : DasBuiltinTypeWithLength<C> {
  val unit: LengthUnit
  val isExplicitUnit: Boolean
  fun copy(length: Int, unit: LengthUnit, isExplicitUnit: Boolean): DasBuiltinTypeWithLengthUnits<C>
}
