/*
 * Keeps the time events of one trace level and turns them into rows of line intervals for a tree
 * view. Events arrive in non-decreasing start order, and a rename event for this level is consumed
 * on the way in. close merges higher-level global events in by start time. Building splits the
 * merged sequence into rows by how deeply begin/end split events are nested, runs each row's
 * iterator through the parser, and wraps the resulting interval lists in tree nodes.
 */
package com.intellij.clion.profiling.eventtrace.holder

import com.intellij.clion.profiling.eventtrace.abstractevent.MetadataRenameEventType
import com.intellij.clion.profiling.eventtrace.abstractevent.SplitType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceDurationEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceMetadataEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceSplitEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceTimeEvent
import com.intellij.clion.profiling.eventtrace.exception.IncompleteDurationEventException
import com.intellij.clion.profiling.eventtrace.exception.IncorrectTimeSequenceExceptions
import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineInterval
import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineIntervalList
import com.intellij.clion.profiling.eventtrace.parser.IteratorCombinatorParser
import com.intellij.clion.profiling.eventtrace.utils.durationAdd
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.containers.ComparatorUtil

import java.util.LinkedList

import javax.swing.tree.DefaultMutableTreeNode

import kotlin.reflect.KClass

open class EventLeafHolder(
    val level: String,
    var name: String,
    val parser: IteratorCombinatorParser<TraceTimeEvent, TraceEventLineInterval>,
) : ClosableEventHolder() {

    /**
     * Own events in arrival order, until forcePush replaces the list with the merged sequence.
     */
    private var events = ArrayList<TraceTimeEvent>()

    /**
     * Consumes a rename event aimed at this holder's level by taking its new name. Any other
     * metadata returns false, so the caller keeps processing it.
     */
    open fun metadataAdd(e: TraceMetadataEvent): Boolean {
        if (e.metadata is MetadataRenameEventType && (e.metadata as MetadataRenameEventType).level == level) {
            this.name = (e.metadata as MetadataRenameEventType).name
            return true
        }
        return false
    }

    override fun safeAdd(e: TraceEvent) {
        if (e is TraceMetadataEvent && metadataAdd(e)) {
            return
        }
        if (e is TraceTimeEvent) {
            // Equal start times are allowed and only a strictly earlier start is rejected: after a
            // start of 10, a new 10 is accepted but 9 throws. Events that are neither consumed
            // metadata nor time events are dropped.
            if (events.isNotEmpty() && events.last().start > e.start) {
                throw IncorrectTimeSequenceExceptions()
            }
            events.add(e)
        }
    }

    // Merges own events with the higher-level events into a single list ordered by start time
    override fun forcePush(higherLevelEvents: LinkedList<ArrayList<TraceGlobalEvent>>) {
        // A k-way merge: each pass finds the smallest pending start among own events and every
        // higher-level list. positions holds one cursor per list, and allCount counts the events
        // still to take.
        val result = ArrayList<TraceTimeEvent>()
        var rowPosition = 0
        val positions = ArrayList<Int>(higherLevelEvents.size).apply {
            for (i in 0 until higherLevelEvents.size) {
                add(0)
            }
        }
        var allCount = higherLevelEvents.fold(0) { acc, item -> (acc + item.size) } + events.size
        while (allCount > 0) {
            var minValue: Long? =
                if (events.size > rowPosition)
                    events[rowPosition].start
                else null
            for ((index, list) in higherLevelEvents.withIndex()) {
                if (positions[index] < list.size) {
                    minValue = ComparatorUtil.min(minValue ?: Long.MAX_VALUE, list[positions[index]].start)
                }
            }
            if (minValue == null) {
                error("Can't find minima")
            }
            // On a tie the own event is taken first and the pass restarts. For example, own [1,5]
            // with higher [[1,3]] yields own 1, higher 1, higher 3, own 5.
            if (events.size > rowPosition && events[rowPosition].start == minValue) {
                result.add(events[rowPosition])
                rowPosition++
                allCount--
                continue
            }
            // Every higher-level list whose head equals the minimum advances in the same pass.
            for ((index, list) in higherLevelEvents.withIndex()) {
                if (positions[index] < list.size && list[positions[index]].start == minValue) {
                    result.add(list[positions[index]])
                    positions[index]++
                    allCount--
                }
            }
        }
        events = result
    }

    override fun safeBuildNode(
        isCompact: Boolean,
        isReverseList: Boolean,
        progressIndicator: ProgressIndicator,
        model: KClass<*>
    ): DefaultMutableTreeNode {
        // With compact mode and a single row, the result is one leaf named after the holder.
        // Otherwise a parent with that name gets one unnamed child per row.
        val tree = buildList(isReverseList)
        return if (isCompact && tree.size == 1) {
            DefaultMutableTreeNode(
                TraceEventLineIntervalList(
                    ArrayList(parser.apply(tree[0].iterator())!!),
                    name
                )
            ).also { durationAdd(it) }
        } else {
            DefaultMutableTreeNode(name).apply {
                tree.forEach {
                    add(
                        DefaultMutableTreeNode(
                            TraceEventLineIntervalList(
                                ArrayList(parser.apply(it.iterator())!!),
                                ""
                            )

                        )
                    )
                    // return@apply leaves the whole apply block, so a cancelled build also skips
                    // durationAdd and returns a partial parent.
                    if (progressIndicator.isCanceled) {
                        return@apply
                    }
                }
                durationAdd(this)
            }
        }
    }

    private fun safeAddToList(
        lineTimeEvent: TraceTimeEvent,
        tree: ArrayList<ArrayList<TraceTimeEvent>>,
        depth: Int
    ) {
        // Grows the row list until index depth exists, then appends the event to that row.
        while (tree.size <= depth) {
            tree.add(ArrayList())
        }
        tree[depth].add(lineTimeEvent)
    }


    private fun buildList(isReverseList: Boolean = false): ArrayList<ArrayList<TraceTimeEvent>> {
        val tree = ArrayList<ArrayList<TraceTimeEvent>>()
        // depth counts BEGIN splits not yet matched by an END.
        var depth = 0
        for (element in events) {
            when (element) {
                is TraceDurationEvent, is TraceGlobalEvent -> {
                    safeAddToList(element as TraceTimeEvent, tree, depth)
                }

                is TraceSplitEvent -> {
                    when (element.splitType) {
                        // BEGIN is recorded before descending and END after ascending, so a
                        // matching pair shares a row. For example, BEGIN a, duration x, END a
                        // gives row 0 [BEGIN a, END a] and row 1 [x].
                        SplitType.BEGIN -> {
                            safeAddToList(element, tree, depth)
                            depth++
                        }

                        SplitType.END -> {
                            // An END with no open BEGIN breaks the bracket nesting and aborts the
                            // build.
                            if (depth == 0) {
                                throw IncompleteDurationEventException()
                            }
                            depth--
                            safeAddToList(element, tree, depth)
                        }
                    }
                }
            }
        }
        // Reversing puts the deepest row first.
        if (isReverseList) {
            tree.reverse()
        }
        return tree
    }
}
