/*
 * Works on two-level descriptor tables keyed by host kind and then children kind: orElse combines
 * two tables, and addDescriptor fills a single slot.
 */
@file:JvmName("DvTransformDescriptors")

package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.util.common.merge
import java.util.TreeMap
import kotlin.jvm.JvmField

typealias DvTransformDescriptors = Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>

/**
 * For the same host kind the inner maps are merged, and for the same children kind the resolver
 * keeps the descriptor from this.
 */
infix fun DvTransformDescriptors?.orElse(that: DvTransformDescriptors?): DvTransformDescriptors? =
  merge(this, that, { TreeMap() }) { a, b ->
    com.intellij.database.util.common.merge(a, b, { TreeMap() }) { a, b -> a }
  }

fun TreeMap<ObjectKind, TreeMap<ObjectKind, DvTransformDescriptor>>.addDescriptor(descriptor: DvTransformDescriptor) {
  val kin = descriptor.kin
  val m2 = this.getOrPut(kin.hostKind) { TreeMap() }
  // A slot that is already filled throws IllegalStateException instead of being overwritten.
  check(!m2.containsKey(kin.childrenKind)) { "The slot ${kin} is already used by ${m2[kin.childrenKind]}!" }
  m2[kin.childrenKind] = descriptor
}

@JvmField
internal val emptyTransformDescriptors: DvTransformDescriptors = emptyMap()
