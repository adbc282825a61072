/*
 * Builds a holder chain from a list of split levels plus a leaf description. The first level
 * becomes the root under its plain name. Deeper levels and the leaf are created lazily by
 * constructor functions, one per split value, with that value appended to their names. With no
 * split levels the leaf holder itself is returned.
 */
package com.intellij.clion.profiling.eventtrace.holder

import com.intellij.clion.profiling.eventtrace.abstractevent.TraceGlobalEventType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceTimeEvent
import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineInterval
import com.intellij.clion.profiling.eventtrace.parser.IteratorCombinatorParser

class HolderFactory() {
    data class NodeHolderData(
            val name: String,
            val level: String,
            val splitKey: String,
            val globalLevel: TraceGlobalEventType?
    ) {

    }

    data class LeafHolderData(val name: String,
                              val level: String,
                              val parser: IteratorCombinatorParser<TraceTimeEvent, TraceEventLineInterval>) {
    }

    companion object {
        fun getHolder(nodes: ArrayList<NodeHolderData>,
                      leaf : LeafHolderData): ClosableEventHolder {
            return if (nodes.size > 0) {
                // For a value of 5 and a leaf named "Thread", this yields a leaf holder named
                // "Thread 5".
                val leafGetter : (Long) -> ClosableEventHolder = { key ->
                    EventLeafHolder(leaf.level, leaf.name + " " + key, leaf.parser) }

                if (nodes.size > 1) {
                    // Starts from the deepest level, which creates leaves; the loop then wraps it
                    // outward.
                    var childeFunc = { key: Long ->
                        EventNodeHolder(nodes.last().level, nodes.last().name + " " + key, nodes.last().splitKey, nodes.last().globalLevel, leafGetter) }

                    // With levels A, B, C: the start builds C over leaves, i = 1 wraps it into a B
                    // builder, and the root A below uses that, so a key of 5 under A gives a node
                    // "B 5".
                    for (i in nodes.size - 2 downTo 1) {
                        // capture the current constructor so each level chains to the next one
                        val secondChilde = childeFunc
                        childeFunc = { key: Long ->
                            EventNodeHolder(nodes[i].level, nodes[i].name + " " + key, nodes[i].splitKey, nodes[i].globalLevel, secondChilde)
                        }
                    }
                    // The root keeps its name without a key suffix, unlike every lazily created
                    // level.
                    EventNodeHolder(nodes[0].level, nodes[0].name, nodes[0].splitKey, nodes[0].globalLevel, childeFunc)
                } else {
                    EventNodeHolder(nodes[0].level, nodes[0].name, nodes[0].splitKey, nodes[0].globalLevel, leafGetter)
                }
            } else {
                EventLeafHolder(leaf.level, leaf.name, leaf.parser)
            }
        }
    }
}
