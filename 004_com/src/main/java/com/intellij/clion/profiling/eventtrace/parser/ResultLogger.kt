/*
 * Collects parse exceptions and failed trace-file containers, each grouped into a queue keyed by
 * its runtime class. Callers record items through addException and addContainerFailed, then read
 * the result through isSuccessful, get and toString. toString returns a localized success message
 * when nothing was recorded. Otherwise it returns a localized warning header followed by one
 * count-and-message entry per class.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.exception.TraceEventFormatException
import com.intellij.clion.profiling.eventtrace.toolwindow.EventTraceToolWindowUi
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KClass

class ResultLogger(val countParsers: Int) {
    var count: Long = 0
    var currentCountParsers = 0
    /**
     * Keyed by concrete class, so instances of the same subclass share one queue.
     */
    private val exceptions = HashMap<KClass<out TraceEventFormatException>, ConcurrentLinkedQueue<TraceEventFormatException>>()
    private val eventTraceContainerFailed = HashMap<KClass<out EventTraceToolWindowUi.EventTraceFileContainer>, ConcurrentLinkedQueue<EventTraceToolWindowUi.EventTraceFileContainer>>()

    /**
     * Creates the queue the first time a class appears, then appends, so the !! lookup finds a
     * queue.
     */
    fun addException(e: TraceEventFormatException) {
        if (!exceptions.containsKey(e::class)) {
            exceptions[e::class] = ConcurrentLinkedQueue()
        }
        exceptions[e::class]!!.add(e)
    }

    fun addContainerFailed(e: EventTraceToolWindowUi.EventTraceFileContainer) {
        if (!eventTraceContainerFailed.containsKey(e::class)) {
            eventTraceContainerFailed[e::class] = ConcurrentLinkedQueue()
        }
        eventTraceContainerFailed[e::class]!!.add(e)
    }

    /**
     * Counts distinct exception classes, not individual exceptions: five instances of one class
     * give 1.
     */
    fun typesOfExceptions() = exceptions.size

    fun isSuccessful(): Boolean = exceptions.size == 0 && eventTraceContainerFailed.size == 0

    fun get(clazz: KClass<out TraceEventFormatException>) = exceptions[clazz]

    override fun toString(): String {
        return if (isSuccessful()) {
            CLionProfilingBundle.message("profiler.eventtracer.resultlogger.successful")
        } else {
            var message = CLionProfilingBundle.message("profiler.eventtracer.resultlogger.warnings")
            if (exceptions.isNotEmpty()) {
                val list: MutableList<String> = ArrayList()
                for (p in exceptions.entries) {
                    if (!p.value.isEmpty()) {
                        // Shows only the first queued item's short message, prefixed by the group
                        // size. For example, three exceptions of one class give "3" followed by
                        // that message.
                        list.add("${p.value.size} ${p.value.first().shortMessage()}")
                    }
                }
                message += " ${list.joinToString()}"
            }
            if (eventTraceContainerFailed.isNotEmpty()) {
                val list: MutableList<String> = ArrayList()
                for (p in eventTraceContainerFailed.entries) {
                    if (!p.value.isEmpty()) {
                        list.add("${p.value.size} ${p.value.first().shortMessage()}")
                    }
                }
                message += " ${list.joinToString()}"
            }
            message
        }
    }
}
