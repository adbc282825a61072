/*
 * Sorts incoming trace events into a tree of holders split on one key of partial events, creating
 * a child holder per distinct key value. Global events up to a configured type are kept at this
 * level, and a matching rename metadata event changes this holder's display name. On close, this
 * level's global events are pushed onto the shared stack while every child closes, then popped and
 * cleared. Node building mirrors the same hierarchy as a Swing tree.
 */
package com.intellij.clion.profiling.eventtrace.holder

import com.intellij.clion.profiling.eventtrace.abstractevent.MetadataRenameEventType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEventType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceMetadataEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TracePartialEvent
import com.intellij.openapi.progress.ProgressIndicator
import java.util.LinkedList
import javax.swing.tree.DefaultMutableTreeNode
import kotlin.reflect.KClass

open class EventNodeHolder(val level: String, var name: String,
                           private val splitKey: String,
                           private val globalLevel: TraceGlobalEventType?, // null means global events are not collected here
                           private val childConstructor: (Long) -> ClosableEventHolder) : ClosableEventHolder() {
    /**
     * One child per distinct split value, created on first use and reused for every later event
     * with that value.
     */
    private val childes = HashMap<Long, ClosableEventHolder>()
    private val globalEvents = ArrayList<TraceGlobalEvent>()

    /**
     * Returns true only when the rename targets this holder's level, so the event goes no further;
     * other metadata falls through and is not kept.
     */
    open fun metadataAdd(e: TraceMetadataEvent): Boolean {
        if (e.metadata is MetadataRenameEventType) {
            if ((e.metadata as MetadataRenameEventType).level == level) {
                name = (e.metadata as MetadataRenameEventType).name
                return true
            }
        }
        return false
    }

    override fun safeAdd(e: TraceEvent) {
        // Global events are compared against globalLevel; with a null level every global event
        // skips this branch.
        if (e is TraceGlobalEvent && globalLevel != null && e.typeEvent <= globalLevel) {
            globalEvents.add(e)
            return
        }
        if (e is TraceMetadataEvent && metadataAdd(e)) {
            return
        }

        if (e is TracePartialEvent) {
            if (e.part.containsKey(splitKey)) {
                // A value of 7 or 7.0 both map to child key 7; a non-numeric value throws here.
                // Partial events lacking splitKey are dropped.
                val splitter = (e.part[splitKey]!! as Number).toLong()
                if (!childes.containsKey(splitter)) {
                    childes[splitter] = childConstructor(splitter)
                }
                childes[splitter]!!.add(e)
            }
        }
    }

    override fun forcePush(higherLevelEvents: LinkedList<ArrayList<TraceGlobalEvent>>) {
        // Children see this level's global events at the top of the stack while they close, so it
        // must be pushed before the loop.
        higherLevelEvents.addLast(globalEvents)
        for (child in childes.values) {
            child.close(higherLevelEvents)
        }

        // Popping restores the stack for sibling holders at the caller's level.
        higherLevelEvents.removeLast()
        globalEvents.clear()
    }

    override fun safeBuildNode(isCompact: Boolean, isReverseList : Boolean, progressIndicator: ProgressIndicator, model: KClass<*>): DefaultMutableTreeNode {
        val root = DefaultMutableTreeNode(name)

        for (child in childes.values) {
            root.add(child.buildNode(isCompact, isReverseList, progressIndicator, model))

            // On cancel the root is returned with only the children built so far.
            if (progressIndicator.isCanceled) {
                return root
            }
        }

        return root
    }
}
