/*
 * An extra node tied to a host family and an optional parent node, overriding showCount to true
 * whatever its rank.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.HostFamily

interface DvExtraTreeNode : DvExtraNode {
  val family: HostFamily<out BasicElement>
  val parentNode: BasicNode?

  override val showCount: Boolean get() = true
}
