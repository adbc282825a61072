/*
 * Generic helpers for trees described only by a child function or a parent getter. traverseTree
 * visits each node before its children, passing its depth from 0 at the root. dumpTree uses that
 * walk to write one line per node, indented once per level. findSuperfluousSubNodes climbs each
 * node's parent chain to report nodes that have an ancestor in the same set.
 */
package com.intellij.database.util.common

fun <N> traverseTree(
  root: N,
  children: (N) -> Iterable<N>,
  nodeAction: (N, level: Int) -> Unit,
) = traverseTreeRecursively(root, level = 0, children, nodeAction)

private fun <N> traverseTreeRecursively(
  node: N,
  level: Int,
  children: (N) -> Iterable<N>,
  nodeAction: (N, Int) -> Unit,
) {
  nodeAction(node, level)
  children(node).forEach {
    traverseTreeRecursively(it, level.inc(), children, nodeAction)
  }
}

fun <N> dumpTree(
  root: N,
  children: (N) -> Iterable<N>,
  indent: String = "\t",
  representation: (N.() -> String)? = null,
): String {
  val buffer = StringBuilder()
  dumpTree(root, children, indent, representation, buffer)
  return buffer.toString()
}

fun <N> dumpTree(
  root: N,
  children: (N) -> Iterable<N>,
  indent: String = "\t",
  representation: (N.() -> String)? = null,
  buffer: StringBuilder,
) = traverseTree(root, children) { node, level ->
  repeat(level) { buffer.append(indent) }
  // With no representation, toString is used. For example, a root with one child and the default
  // indent gives "root\n\tchild\n".
  buffer.append(representation?.invoke(node) ?: node.toString())
  buffer.append('\n')
}

/**
 * Collects the nodes that have an ancestor which is also contained in [nodes].
 */
fun <N> findSuperfluousSubNodes(nodes: Set<N>, parentGetter: N.() -> N?): Collection<N> = buildList { findSuperfluousSubNodes(nodes, parentGetter, ::add) }

fun <N> findSuperfluousSubNodes(nodes: Set<N>, parentGetter: N.() -> N?, handler: (N) -> Unit) {
  // An empty or single-node set cannot hold both a node and its ancestor, so nothing is reported.
  if (nodes.size <= 1) return
  nodes.forEach { node ->
    var parent: N? = node.parentGetter()
    while (parent != null) {
      if (parent in nodes) {
        // The break reports each node only once, even when several of its ancestors are in the
        // set.
        handler(node)
        break
      }
      parent = parent.parentGetter()
    }
  }
}
