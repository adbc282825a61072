/*
 * Collects trace events in two phases, then builds them into a Swing tree node. While the holder
 * is open, add passes each event to the subclass. close marks the holder closed and lets the
 * subclass fold in higher-level global events through forcePush. add fails once the holder is
 * closed, and buildNode throws until it is, so callers must add events, then close, then build.
 * buildTree sets the progress text, builds the node and runs a compression pass, returning null
 * when the work is cancelled or does not finish.
 */
package com.intellij.clion.profiling.eventtrace.holder

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEvent
import com.intellij.clion.profiling.eventtrace.utils.compressRelaxTree
import com.intellij.openapi.progress.ProgressIndicator

import java.util.LinkedList

import javax.swing.tree.DefaultMutableTreeNode

import kotlin.reflect.KClass

abstract class ClosableEventHolder {
    private var closed: Boolean = false

    class BuildUnclosedException : Exception("Try to build a tree from non-closed holder")

    val metadata = HashMap<String, Any?>()

    fun add(e: TraceEvent) {
        check(!closed) { "Closed holder but try to add event" }
        safeAdd(e)
    }

    protected abstract fun safeAdd(e: TraceEvent)

    /**
     * The flag is set before forcePush runs, so any add after this call fails the check even while
     * the subclass is still merging.
     */
    fun close(higherLevelEvents: LinkedList<ArrayList<TraceGlobalEvent>> = LinkedList()) {
        closed = true
        forcePush(higherLevelEvents)
    }

    protected abstract fun forcePush(higherLevelEvents: LinkedList<ArrayList<TraceGlobalEvent>>)

    fun buildNode(
        isCompact: Boolean = true,
        isReverseList: Boolean = false,
        progressIndicator: ProgressIndicator,
        model: KClass<*>
    ): DefaultMutableTreeNode {
        if (!closed) {
            throw ClosableEventHolder.BuildUnclosedException()
        }
        return safeBuildNode(isCompact, isReverseList, progressIndicator, model)
    }

    protected abstract fun safeBuildNode(
        isCompact: Boolean = true,
        isReverseList: Boolean = false,
        progressIndicator: ProgressIndicator,
        model: KClass<*>
    ): DefaultMutableTreeNode

    fun buildTree(
        isCompact: Boolean = true,
        isReverseList: Boolean = false,
        it: ProgressIndicator,
        model: KClass<*>
    ): DefaultMutableTreeNode? {
        it.text =
            CLionProfilingBundle.message("profiler.eventtracer.progress.text.build.tree")
        val root = buildNode(isCompact, isReverseList, it, model)
        if (it.isCanceled) {
            return null
        }
        // compressRelaxTree reports whether it finished, and a false result is treated like
        // cancellation.
        val isEnded = compressRelaxTree(root, it)
        if (!isEnded) {
            return null
        }
        return root
    }

}
