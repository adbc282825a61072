/*
 * Adapts a tree of DefaultMutableTreeNode into the profiler timeline model, reading each node's
 * intervals from its user object. Navigation delegates to the node methods, and the chart list is
 * always empty.
 */
package com.intellij.clion.profiling.eventtrace.parser.panels

import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineIntervalList
import com.intellij.clion.profiling.eventtrace.intervals.TraceLineIntervalEvent
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.ui.charts.XYLineDataset
import java.util.concurrent.TimeUnit
import javax.swing.tree.DefaultMutableTreeNode

class EventTraceTimelineModel(private val tree: DefaultMutableTreeNode) : TimelineModel<DefaultMutableTreeNode, TraceLineIntervalEvent> {
    /**
     * Set by TraceEventParserTimeLine from the trace metadata; stays milliseconds otherwise.
     */
    var timeUnit = TimeUnit.MILLISECONDS
    override fun getRoot() = tree

    /**
     * Casts each child, so a child of another node type throws ClassCastException.
     */
    override fun getChild(parent: DefaultMutableTreeNode, index: Int) = parent.getChildAt(index) as DefaultMutableTreeNode

    override fun getChildCount(parent: DefaultMutableTreeNode) = parent.childCount

    override fun getIndexOfChild(parent: DefaultMutableTreeNode, child: DefaultMutableTreeNode) = parent.getIndex(child)

    override fun getIntervals(node: DefaultMutableTreeNode): Iterable<TimelineModel.TimelineInterval<TraceLineIntervalEvent>> {
        val list = node.userObject
        // A node whose user object is not a TraceEventLineIntervalList gets a fresh empty list and
        // so draws no intervals.
        return if (list is TraceEventLineIntervalList) {
            list.list
        } else {
            ArrayList()
        }
    }

    override fun getCharts(): List<XYLineDataset<Long, Double>> = ArrayList<XYLineDataset<Long, Double>>()
}
