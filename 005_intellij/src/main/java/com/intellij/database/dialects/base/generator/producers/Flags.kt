/*
 * Insertion-ordered map of flags keyed by meta id. get returns false for a missing or hidden flag,
 * and add replaces any existing flag with a fresh one.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.meta.BasicMetaId

class Flags {
  private val flags = LinkedHashMap<BasicMetaId, Flag>()

  operator fun get(id: BasicMetaId): Boolean {
    val f = flag(id)
    return f?.v ?: false
  }

  fun flag(id: BasicMetaId) = flags[id]

  fun add(id: BasicMetaId, value: Boolean) {
    flags[id] = Flag(id, value)
  }

  fun all(): Iterable<Flag> = flags.values

  fun remove(id: BasicMetaId) {
    flags.remove(id)
  }
}
