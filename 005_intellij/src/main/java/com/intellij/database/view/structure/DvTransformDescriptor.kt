/*
 * Sealed descriptor keyed by a HostFamilyKin, ordered by kin and printed as the kin and its
 * description.
 */
package com.intellij.database.view.structure

import com.intellij.database.view.structure.HostFamilyKin
import kotlin.jvm.JvmField

sealed class DvTransformDescriptor(@JvmField val kin: HostFamilyKin) : Comparable<DvTransformDescriptor> {
  abstract val humanReadableDescription: String

  open val appendsTarget: Boolean = false

  override operator fun compareTo(other: DvTransformDescriptor): Int {
    var z = kin.compareTo(other.kin)
    // Equal kins fall back to hash codes, which usually separates distinct descriptors.
    if (z == 0) z = this.hashCode().compareTo(other.hashCode())
    return z
  }

  override fun toString(): String {
    return "$kin => $humanReadableDescription"
  }
}
