/*
 * Describes moving families to the place named by another descriptor. Both predicates default to
 * accepting everything, so omitting them selects every family and element of the kin.
 */
package com.intellij.database.view.structure

import com.google.common.base.Predicates
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.HostFamily
import java.util.function.Predicate

class DvFamilyRelocationDescriptor(
  kin: HostFamilyKin,
  val locationDescriptor: DvTransformDescriptor,
  val familyPredicate: Predicate<in HostFamily<*>> = Predicates.alwaysTrue(),
  val elementPredicate: Predicate<in BasicElement> = Predicates.alwaysTrue()
) : DvTransformDescriptor(kin) {

  override val humanReadableDescription: String
    get() = "relocate to descriptor ${locationDescriptor.kin}"
}
