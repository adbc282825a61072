/*
 * Describes lifting a family out of hosts of the given kinds, listed by plural name.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind

class DvFamilyUnnestDescriptor(
  kin: HostFamilyKin,
  val nestedHostKinds: Set<ObjectKind>
) : DvTransformDescriptor(kin) {

  override val humanReadableDescription: String
    get() = "unnest from ${nestedHostKinds.joinToString { it.pluralPresentableName }}"
}
