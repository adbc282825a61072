package com.intellij.clion.profiling.eventtrace.utils

import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineIntervalList

import java.util.Collections

import javax.swing.tree.DefaultMutableTreeNode

// Walking from the second-to-last line up, subtracts from each interval of the next line
// the durations of the intervals of the current line that do not start after it ends.
fun durationAdd(tree: DefaultMutableTreeNode) {
    // Each child of the tree holds one line of intervals; lines are taken in child order.
    val list = Collections.list(tree.children())
        .map { (it as DefaultMutableTreeNode).userObject as TraceEventLineIntervalList }
        .map { it.list }
        .toList()

    // Skips the last line, since it has no next line; for one or zero lines the loop does nothing.
    for (i in list.indices.reversed().drop(1)) {
        var i1 = 0
        var i2 = 0
        while (i1 < list[i + 1].size) {
            if (i2 < list[i].size) {
                // A next-line interval that ends before the current interval starts takes nothing
                // from it.
                if (list[i + 1][i1].intervalEvent.end < list[i][i2].intervalEvent.start) {
                    i1++
                    continue
                }

                // For example, a next-line duration of 10 with current intervals of 3 and 4 ends
                // up as 3.
                list[i + 1][i1].intervalEvent.duration =
                    list[i + 1][i1].intervalEvent.duration - list[i][i2].intervalEvent.duration
                i2++
            } else {
                // Once the current line runs out, the remaining next-line intervals are left
                // unchanged.
                i1++
            }
        }
    }
}
