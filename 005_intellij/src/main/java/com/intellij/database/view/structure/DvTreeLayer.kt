/*
 * Contract of one database tree layer: parent and child navigation, counts of all and real
 * children, leaf and validity checks, and presentable names.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode
import com.intellij.util.containers.JBIterable

interface DvTreeLayer {
  val root: BasicNode

  fun parentOf(node: BasicNode): BasicNode?

  fun childrenOf(node: BasicNode): JBIterable<out BasicNode>

  fun countAllChildrenOf(node: BasicNode): Int

  fun countRealChildrenOf(node: BasicNode): Int

  fun isAlwaysLeaf(node: BasicNode): Boolean

  fun isValid(node: BasicNode): Boolean

  fun presentableNameOf(node: BasicNode): String
}
