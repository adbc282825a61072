/*
 * Defines the keys of tree pattern entries. They sort by kind first (all, current, regex, then
 * plain name) and then by name, so in a sorted map the wildcard entries come before the named
 * ones.
 */
package com.intellij.database.util

sealed class TreePatternEntryKey : Comparable<TreePatternEntryKey> {
  abstract val order: Byte
  abstract val name: String

  /**
   * Regex("a") and Plain("a") share a name but differ in order, so they compare as distinct keys.
   */
  override fun compareTo(other: TreePatternEntryKey): Int = run {
    if (this === other) return 0
    val i = order.compareTo(other.order)
    if (i != 0) i else name.compareTo(other.name)
  }

  object All : TreePatternEntryKey() {
    override val order: Byte = 1
    override val name: String = "*"
    override fun toString(): String = "all"
  }

  object Cur : TreePatternEntryKey() {
    override val order: Byte = 2
    override val name: String = "@"
    override fun toString(): String = "current"
  }

  class Regex(val expression: String) : TreePatternEntryKey() {
    override val order: Byte = 3
    override val name: String get() = expression
    override fun toString(): String = "{$name}"
  }

  class Plain(override val name: String) : TreePatternEntryKey() {
    override val order: Byte = 4
    override fun toString(): String = name
  }

  /**
   * Equality uses the same pair of order and name as compareTo, which keeps it consistent with
   * sorting.
   */
  override fun equals(other: Any?): Boolean = this === other || other is TreePatternEntryKey && equals(other)
  fun equals(that: TreePatternEntryKey): Boolean = order == that.order && name == that.name

  /**
   * Puts order in the bits from 28 up and keeps only the low 28 bits of the name hash, so Plain
   * always sets 4 shl 28.
   */
  override fun hashCode(): Int = (order.toInt() shl 28) or (name.hashCode() and ((1 shl 28) - 1))
}
