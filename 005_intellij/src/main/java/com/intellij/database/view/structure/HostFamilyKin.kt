/*
 * Pairs a host kind with a children kind as a sortable key. Keys order by host kind, then by
 * children kind, and are equal when both kinds match.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import kotlin.jvm.JvmField

class HostFamilyKin(
  @JvmField val hostKind: ObjectKind,
  @JvmField val childrenKind: ObjectKind
) : Comparable<HostFamilyKin> {


  override fun compareTo(other: HostFamilyKin): Int {
    if (this === other) return 0
    var z = hostKind.compareTo(other.hostKind)
    if (z == 0) z = childrenKind.compareTo(other.childrenKind)
    return z
  }

  /**
   * Delegates to the typed overload after the type check.
   */
  override fun equals(other: Any?): Boolean = other is HostFamilyKin && equals(other)

  fun equals(that: HostFamilyKin): Boolean = this === that ||
                                             hostKind == that.hostKind &&
                                             childrenKind == that.childrenKind

  /**
   * Puts the host order in the upper bits, e.g. orders 3 and 5 give 3 shl 16 plus 5, which is
   * 196613.
   */
  override fun hashCode() = (hostKind.order shl 16) + childrenKind.order


  override fun toString(): String = "$hostKind/$childrenKind"
}
