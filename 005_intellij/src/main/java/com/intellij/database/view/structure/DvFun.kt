/*
 * Provides extension helpers for the database view tree: a family's plural display name, a coarse
 * Category for any node, and lookups that walk down by display names or up through parentOf.
 * Upward searches recurse one parent at a time and stop at the first node of the requested class.
 */
@file:JvmName("DvFun")

package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.HostFamily
import com.intellij.database.util.common.AnyFun
import com.intellij.database.view.DataSourceNode

val HostFamily<*>.presentableName: String
  @JvmName("getFamilyPresentableName")
  get() = childrenKind.pluralPresentableName

val BasicNode.category: Category
  get() = when (this) {
    is BasicElement -> when (this) {
      is BasicSchema -> Category.Schema
      is BasicDatabase -> Category.Database
      is BasicRoot -> Category.DataSource
      else -> Category.RegularElement
    }
    is Family<*>, is DvFamilyDivision -> Category.Family
    is DvDsGroup -> Category.DataSourceGroup
    else -> Category.None
  }

/**
 * Finds a node by traversing the tree from the root, using displayName at each level.
 */
fun DvTreeLayer.findNode(vararg nodeNames: String): BasicNode? {
  val n = nodeNames.size
  if (n == 0) return null

  var curr: BasicNode = root
  // Each name picks the first child with that display name; for example, findNode("a", "b")
  // returns the first "b" under the first "a", and null if either is missing.
  for (k in 0..<n) {
    curr = childrenOf(curr).firstOrNull { it.displayName == nodeNames[k] } ?: return null
  }
  return curr
}

@Suppress("UNCHECKED_CAST")
fun <P : BasicNode> BasicNode.findParent(structure: DvTreeStructure, clazz: Class<P>): P? {
  // Returns this node when it is a P, otherwise recurses on its parent, and yields null once a
  // node has no parent.
  return (AnyFun.castTo(this, clazz) ?: structure.parentOf(this)?.findParent(structure, clazz)) as P?
}

@JvmName("findParentR")
inline fun <reified P : BasicNode> BasicNode.findParent(structure: DvTreeStructure): P? {
  return findParent(structure, P::class.java)
}

/**
 * Uses the reified overload, which infers P as DataSourceNode from the return type.
 */
fun BasicNode.findDataSourceNode(structure: DvTreeStructure): DataSourceNode? = findParent(structure)
