/*
 * Orders nodes by display name, ignoring case first and using case-sensitive order only to break
 * ties.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode

object DvAlphabeticalNodesComparator : DvNodeComparator() {
  override fun compare(o1: BasicNode?, o2: BasicNode?): Int {
    if (o1 === o2) return 0
    // nodes without a name sort last
    val name1 = o1?.displayName ?: "\uFFFF"
    val name2 = o2?.displayName ?: "\uFFFF"
    return compareNames(name1, name2)
  }

  /**
   * "abc" and "ABC" tie ignoring case, so compareTo decides and "ABC" sorts first.
   */
  private fun compareNames(name1: String, name2: String): Int =
    String.CASE_INSENSITIVE_ORDER.compare(name1, name2).let { if (it == 0) name1.compareTo(name2) else it }
}
