/*
 * Takes from a map keyed by HostFamilyKin the entries for one host kind, rekeyed by children kind.
 */
@file:JvmName("HostFamilyKinKt")

package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import java.util.Collections
import java.util.NavigableMap
import java.util.TreeMap

fun <T> NavigableMap<HostFamilyKin, T>.projection(hostKind: ObjectKind): NavigableMap<ObjectKind, T> {
  // The lower bound NONE is inclusive and the upper bound UNKNOWN_OBJECT is exclusive, so a
  // children kind equal to UNKNOWN_OBJECT is left out.
  val slice = subMap(
    HostFamilyKin(hostKind, ObjectKind.NONE),
    HostFamilyKin(hostKind, ObjectKind.UNKNOWN_OBJECT)
  )
  // An empty slice returns the shared empty map instead of a new TreeMap.
  if (slice.isEmpty()) return Collections.emptyNavigableMap()
  val map = TreeMap<ObjectKind, T>()
  slice.entries.forEach { map[it.key.childrenKind] = it.value }
  return map
}
