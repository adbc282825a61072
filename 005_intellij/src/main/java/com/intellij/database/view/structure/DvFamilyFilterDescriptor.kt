/*
 * Describes a transform that filters a host family kin's elements by a predicate.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import java.util.function.Predicate

class DvFamilyFilterDescriptor(
  kin: HostFamilyKin,
  val predicate: Predicate<in BasicElement>
) : DvTransformDescriptor(kin) {

  override val humanReadableDescription: String get() = "family filter"
}
