/*
 * Simplifies a tree of Swing nodes whose user objects are String names or
 * TraceEventLineIntervalList lines by folding single-child nodes into their parent.
 * compressRelaxTree works bottom-up and spreads a share of an optional progress indicator across
 * the nodes, stopping early on cancellation; connect builds the joined names.
 */
package com.intellij.clion.profiling.eventtrace.utils

import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineIntervalList
import com.intellij.openapi.progress.ProgressIndicator

import java.util.Collections

import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeNode

/**
 * Joins two names with a separator, where an empty side gives back the other unchanged:
 * connect("a", "") is "a", connect("a", "b") is "a |&| b".
 */
private fun connect(name1: String, name2: String): String {
    if (name1.isEmpty()) return name2
    if (name2.isEmpty()) return name1

    return "$name1 |&| $name2"
}

// Collapses single-child chains into their parent, joining names; returns false when cancelled.
fun compressRelaxTree(
    v: DefaultMutableTreeNode,
    indicator: ProgressIndicator?,
    part: Double = 1.0 / 3
): Boolean {

    if (indicator?.isCanceled == true) {
        return false
    }

    // Splits this node's share of progress evenly among its children and itself: with part 1/3 and
    // two children, each gets 1/9.
    val onePart = part / (v.childCount + 1)

    for (child in v.children()) {
        child as TreeNode
        if (child.isLeaf) {
            continue
        }

        // Cancellation inside any subtree aborts the whole walk and leaves the tree partly
        // compressed.
        val isEnded = compressRelaxTree(child as DefaultMutableTreeNode, indicator, onePart)
        if (!isEnded) {
            return false
        }
    }

    if (v.childCount == 1) {
        val child = v.firstChild as DefaultMutableTreeNode
        if (child.userObject is String) {
            val name = child.userObject as String
            // Grandsons are copied to a list first, since adding each one to v detaches it from
            // child.
            val grandsons = Collections.list(child.children())
                .map { it as DefaultMutableTreeNode }
                .toList()
            v.removeAllChildren()
            for ((i, node) in grandsons.withIndex()) {
                // Only the first grandson takes the child's name as a prefix.
                if (i == 0) {
                    if (node.userObject is String) {
                        node.userObject = connect(name, node.userObject as String)
                    }
                    if (node.userObject is TraceEventLineIntervalList) {
                        (node.userObject as TraceEventLineIntervalList).name =
                            connect(name, (node.userObject as TraceEventLineIntervalList).name)
                    }
                }
                v.add(node)
            }
        } else if (child.userObject is TraceEventLineIntervalList) {
            val another = child.userObject as TraceEventLineIntervalList
            // Assumes v holds a String name; v takes over the child's line, renamed with v's name
            // in front, and drops the child.
            val usName = v.userObject as String
            another.name = connect(usName, another.name)
            v.userObject = another
            v.removeAllChildren()
        }
    }
    if (indicator != null) {
        // Progress advances only after the node is finished; leaf children are skipped, so their
        // shares never add to the fraction.
        indicator.fraction += onePart
    }
    return true
}
