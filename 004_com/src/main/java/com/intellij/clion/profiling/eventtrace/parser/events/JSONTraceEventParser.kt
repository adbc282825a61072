/*
 * Runs JSON trace parsing in a fixed order. It reads the file into a tree, selects the events
 * array, and builds a holder from the subclass's nodes and leaf. It then calls beforeParse, parses
 * each event, and calls afterParse. Each event goes through parseEvent, and format errors are
 * logged in resultLogger and skipped rather than failing the file.
 */
package com.intellij.clion.profiling.eventtrace.parser.events

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceEvent
import com.intellij.clion.profiling.eventtrace.exception.TraceEventFormatException
import com.intellij.clion.profiling.eventtrace.holder.ClosableEventHolder
import com.intellij.clion.profiling.eventtrace.holder.HolderFactory
import java.io.File

abstract class JSONTraceEventParser() : TraceEventParserTimeLine() {
  abstract fun parseEvent(node: JsonNode): TraceEvent
  fun parseEvents(eventHolder: ClosableEventHolder, node: JsonNode) {

    // Example: with 300 events, element 150 sets the fraction to 150/300 × 2/3 ≈ 0.33.
    for (i in node.withIndex()) {
      // On cancel this returns before close(), so the holder stays open; parse then returns null.
      progressIndicator?.let { if (it.isCanceled) return }
      // parsing covers the first two thirds of the progress
      progressIndicator?.fraction =
        (i.index.toDouble() / node.size()) * (2.0 / 3)

      try {
        val event = parseEvent(i.value)
        resultLogger.count += 1
        eventHolder.add(event)
      } catch (e: TraceEventFormatException) {
        resultLogger.addException(e)
      }
    }
    eventHolder.close()
  }

  abstract fun getEventsNode(mainNode: JsonNode): JsonNode
  abstract fun beforeParse(node: JsonNode, holder: ClosableEventHolder)
  abstract fun afterParse(node: JsonNode, holder: ClosableEventHolder)

  override fun parse(fileName: String, s: File): ClosableEventHolder? {
    progressIndicator?.fraction = 0.0
    progressIndicator?.text =
      CLionProfilingBundle.message("profiler.eventtracer.progress.text.start.parse", fileName)
    val objectMapper = ObjectMapper()
    val mainNode = objectMapper.readTree(s)
    val eventsNode = getEventsNode(mainNode)
    val holder = HolderFactory.getHolder(nodes, leaf)
    beforeParse(mainNode, holder)
    parseEvents(holder, eventsNode)
    afterParse(mainNode, holder)

    // Counted even when parsing was cancelled.
    resultLogger.currentCountParsers += 1
    if (progressIndicator != null && progressIndicator!!.isCanceled) {
      return null
    }
    return holder
  }
}
