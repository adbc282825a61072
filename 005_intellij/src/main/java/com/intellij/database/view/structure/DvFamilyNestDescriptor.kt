/*
 * Describes nesting a family's elements under elements of nestedKind as familyId, where
 * isInnerElementOf decides which element pairs belong together.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement

class DvFamilyNestDescriptor(
  kin: HostFamilyKin,
  val nestedKind: ObjectKind,
  val familyId: DvFamilyId,
  val isInnerElementOf: (BasicElement, BasicElement) -> Boolean
) : DvTransformDescriptor(kin) {

  override val appendsTarget = true

  override val humanReadableDescription: String
    get() = "nest to ${nestedKind.pluralPresentableName}"
}
