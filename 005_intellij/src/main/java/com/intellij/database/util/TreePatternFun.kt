/*
 * Links tree patterns to database namespaces. It tests whether a namespace matches, builds a
 * pattern from a namespace's object path, and flattens the children of one object kind into a
 * sorted map. extractMap reads the node's group for that kind and turns each child's naming into
 * one or more TreePatternEntryKey entries.
 */
@file:JvmName("TreePatternFun")

package com.intellij.database.util

import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.util.containers.nullize
import java.util.Collections
import java.util.NavigableMap
import java.util.TreeMap
import com.intellij.database.model.objectPath

fun TreePattern.contains(namespace: BasicNamespace) = DataSourceSchemaMapping.matches(this, namespace)

val BasicNamespace.treePattern: TreePattern
  get() = TreePatternUtils.create(this.objectPath)

fun TreePatternNode.extractMap(kind: ObjectKind): NavigableMap<TreePatternEntryKey, TreePatternNode> {
  val group = getGroup(kind) ?: return Collections.emptyNavigableMap()
  val children = group.children ?: return Collections.emptyNavigableMap()
  val map = TreeMap<TreePatternEntryKey, TreePatternNode>()
  // Keys that are equal by kind and name overwrite each other, so the later child wins.
  for (node in children) {
    val naming = node.naming
    val names = naming.names.nullize()
    // A child with no names counts only when its naming is negative. Its pattern then yields
    // either the all key or one regex key per positive check.
    if (names == null) {
      if (naming !is TreePatternNode.NegativeNaming) continue
      val pattern = naming.pattern
      if (pattern.isAll) {
        map[TreePatternEntryKey.All] = node
      }
      else {
        for (regex in SmartPredicate.extractPositiveChecks(pattern)) {
          val plainName = TreePatternEntryKey.Regex(regex.text)
          map[plainName] = node
        }
      }
    }
    else {
      for (name in names) {
        val plainName = name.name ?: continue
        // The literal name "@" becomes the Cur key and not a plain name.
        if (plainName == "@") {
          map[TreePatternEntryKey.Cur] = node
        }
        else {
          map[TreePatternEntryKey.Plain(plainName)] = node
        }
      }
    }
  }
  return map
}
