/*
 * Holds its own list copy of the fragments and reports totals, iteration and a multi-line summary
 * over them.
 */
package com.intellij.database.introspection

class FamilyFragments(fragments: Collection<FamilyFragment>) : Iterable<FamilyFragment> {
  val fragments: List<FamilyFragment> = fragments.toList()
  fun isNotEmpty() = fragments.isNotEmpty()
  val countOfFragments get() = fragments.size
  /**
   * Sums the name counts, for example fragments of 2 and 3 names give 5.
   */
  val countOfNames get() = fragments.sumOf { it.size }
  override fun iterator(): Iterator<FamilyFragment> = fragments.iterator()
  /**
   * Prints a header with the totals, then one tab-indented "+" line per fragment.
   */
  override fun toString(): String = buildString {
    append("Collection of ").append(countOfFragments).append(" fragments with ").append(countOfNames).append(" names")
    for (fragment in fragments) {
      append('\n')
      append("\t+")
      append(fragment)
    }
  }
}
