/*
 * Places data source groups before every other node, then compares display names naturally within
 * each band, so "db2" sorts before "db10".
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode
import com.intellij.openapi.util.text.StringUtil

object DvDsGroupNodesNaturalComparator : DvNodeComparator() {

  override fun compare(o1: BasicNode?, o2: BasicNode?): Int {
    if (o1 === o2) return 0
    // groups go before other nodes
    val g1: Byte = if (o1 is DvDsGroup) 0 else 1
    val g2: Byte = if (o2 is DvDsGroup) 0 else 1
    var z = Integer.compare(g1.toInt(), g2.toInt())
    if (z == 0) {
      val name1 = o1?.displayName ?: "\uFFFF"
      val name2 = o2?.displayName ?: "\uFFFF"
      z = StringUtil.naturalCompare(name1, name2)
    }
    return z
  }

}
