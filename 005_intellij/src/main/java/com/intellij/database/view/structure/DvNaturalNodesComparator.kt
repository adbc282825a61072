package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicNode
import com.intellij.openapi.util.text.StringUtil

internal object DvNaturalNodesComparator : DvNodeComparator() {
  override fun compare(o1: BasicNode?, o2: BasicNode?): Int {
    // Identity short-circuit, which also makes two nulls compare equal.
    if (o1 === o2) return 0

    var result = 0
    // Type-specific ordering applies only when both nodes share the type; mixed types fall through
    // to names.
    if (o1 is BasicArrangedElement && o2 is BasicArrangedElement) {
      result = o1.position.compareTo(o2.position)
    }
    else if (o1 is BasicKey && o2 is BasicKey) {
      // primary key constraints should be first
      result = (if (o1.isPrimary) -1 else 0).compareTo(if (o2.isPrimary) -1 else 0)
    }
    else if (o1 is BasicIndex && o2 is BasicIndex) {
      // unique indexes should be first
      result = (if (o1.isUnique) -1 else 0).compareTo(if (o2.isUnique) -1 else 0)
    }

    // all the rest is natural comparator on names
    if (result == 0) {
      val s1 = o1?.displayName ?: "\uFFFF" // push the node to the end of the list
      val s2 = o2?.displayName ?: "\uFFFF" // push the node to the end of the list
      // Natural compare orders embedded numbers by value, e.g. "col2" before "col10".
      result = StringUtil.naturalCompare(s1, s2)
    }

    return result
  }
}
