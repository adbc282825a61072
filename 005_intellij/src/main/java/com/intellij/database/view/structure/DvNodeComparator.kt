/*
 * Sealed root for tree-node comparators; compare accepts null nodes on either side.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode
import java.util.Comparator

sealed class DvNodeComparator : Comparator<BasicNode> {
  abstract override fun compare(o1: BasicNode?, o2: BasicNode?): Int
}
