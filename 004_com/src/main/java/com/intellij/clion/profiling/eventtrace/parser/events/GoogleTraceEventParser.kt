/*
 * Reads trace events from JSON into a holder tree with node levels keyed by "pid" and "tid" and a
 * thread leaf. The input is either an object with a traceEvents array or a bare array. Each
 * element goes through the EventParser entry of a parser table keyed by type. The thread leaf
 * builds intervals through one shared EventToTreeGoogleEventParser. After all events are read,
 * afterParse resolves the file's displayTimeUnit, which defaults to microseconds. It writes that
 * unit both to the shared parser and to the holder's metadata.
 */
package com.intellij.clion.profiling.eventtrace.parser.events

import com.fasterxml.jackson.databind.JsonNode
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceEvent
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceEventTypesEnum
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceGlobalEventTypes
import com.intellij.clion.profiling.eventtrace.exception.FieldMissedException
import com.intellij.clion.profiling.eventtrace.exception.FieldWrongTypeEventException
import com.intellij.clion.profiling.eventtrace.holder.ClosableEventHolder
import com.intellij.clion.profiling.eventtrace.holder.HolderFactory
import com.intellij.clion.profiling.eventtrace.intervals.EventToTreeGoogleEventParser
import com.intellij.clion.profiling.eventtrace.parser.AnyParser
import com.intellij.clion.profiling.eventtrace.parser.ColorParser
import com.intellij.clion.profiling.eventtrace.parser.EventParser
import com.intellij.clion.profiling.eventtrace.parser.IntParser
import com.intellij.clion.profiling.eventtrace.parser.JsonParser
import com.intellij.clion.profiling.eventtrace.parser.LongParser
import com.intellij.clion.profiling.eventtrace.parser.MapParser
import com.intellij.clion.profiling.eventtrace.parser.ResultLogger
import com.intellij.clion.profiling.eventtrace.parser.StringParser
import com.intellij.clion.profiling.eventtrace.parser.TypeInstantEventParser
import com.intellij.clion.profiling.eventtrace.utils.exceptionWrongType
import com.intellij.clion.profiling.eventtrace.utils.getTimeUnit
import com.intellij.ui.JBColor
import java.awt.Color
import java.util.concurrent.TimeUnit

class GoogleTraceEventParser(totalResultLogger: Int = 1) : JSONTraceEventParser() {
  /**
   * Overrides the base logger so that the constructor argument sets its total.
   */
  override var resultLogger: ResultLogger = ResultLogger(totalResultLogger)

  /**
   * Two node levels above the leaf, tied in order to the JSON keys "pid" and "tid", each with its
   * own global-event type.
   */
  override val nodes: ArrayList<HolderFactory.NodeHolderData> = arrayListOf(
    HolderFactory.NodeHolderData(
      "", "Empty", "pid",
      GoogleTraceGlobalEventTypes(GoogleTraceEventTypesEnum.GLOBAL)
    ),
    HolderFactory.NodeHolderData(
      "Process",
      "Process", "tid",
      GoogleTraceGlobalEventTypes(GoogleTraceEventTypesEnum.PROCESS)
    )
  )

  /**
   * Shared with the thread leaf below. It starts in microseconds and afterParse resets its unit
   * per file. Each colour pairs a light-theme tint with a darkened dark-theme variant.
   */
  val parser: EventToTreeGoogleEventParser = EventToTreeGoogleEventParser(
    TimeUnit.MICROSECONDS,
    arrayOf(
      JBColor(Color(153, 204, 255), JBColor.BLUE.darkVariant.darker()),
      JBColor(Color(153, 255, 153), JBColor.GREEN.darkVariant.darker()),
      JBColor(Color(230, 153, 230), JBColor.YELLOW.darkVariant.darker()),
      JBColor(Color(255, 204, 153), JBColor.ORANGE.darkVariant.darker())
    ), this
  )

  override val leaf: HolderFactory.LeafHolderData =
    HolderFactory.LeafHolderData("Thread", "Thread", parser)

  override fun parseEvent(node: JsonNode): TraceEvent {
    val errorPrefix = "event: $node"


    // The whole table is built on every call, but only the GoogleTraceEvent entry is read below.
    val parsers = mapOf(
      Int::class to IntParser(),
      String::class to StringParser(),
      Long::class to LongParser(),
      Any::class to AnyParser(),
      Map::class to MapParser(),
      JBColor::class to ColorParser(),
      GoogleTraceEvent::class to EventParser(),
      GoogleTraceGlobalEventTypes::class to TypeInstantEventParser()
    )

    val eventParser = parsers[GoogleTraceEvent::class] as JsonParser<*>
    // enter checks whether the node has the event shape. A node it rejects is reported as a
    // wrong-type error that carries the whole node text.
    if (!(eventParser.enter.invoke(node) as Boolean)) {
      throw exceptionWrongType(errorPrefix, GoogleTraceEvent::class.simpleName.toString(), node.toString())
    }
    // A null result from apply becomes FieldMissedException, prefixed with the event text.
    return eventParser.apply.invoke(node) as GoogleTraceEvent? ?: throw FieldMissedException(errorPrefix)
  }

  /**
   * Example inputs: {"traceEvents": {}} fails as not an array, {"foo": 1} fails as missing
   * traceEvents, and [{...}] is used as is, because has() on an array finds no field.
   */
  override fun getEventsNode(mainNode: JsonNode): JsonNode =
    if (!mainNode.has("traceEvents")) {
      if (mainNode.isArray) {
        mainNode
      } else {
        throw FieldMissedException("traceEvents")
      }
    } else {
      val trace = mainNode.get("traceEvents")
      if (trace.isArray) {
        trace
      } else {
        throw FieldWrongTypeEventException("traceEvents", "Array", "Not array")
      }
    }

  override fun beforeParse(node: JsonNode, holder: ClosableEventHolder) {

  }

  override fun afterParse(node: JsonNode, holder: ClosableEventHolder) {
    // Smart-casts metadata to a mutable map so the time unit can be stored below.
    holder.metadata as MutableMap<String, Any>
    val key = "displayTimeUnit"
    // A missing key and a text that getTimeUnit cannot map (it returns null) both fall back to
    // MICROSECONDS.
    val timeUnit = if (node.has(key)) {
      getTimeUnit(
        node.get(key)
          .asText()
      ) ?: TimeUnit.MICROSECONDS
    } else {
      TimeUnit.MICROSECONDS
    }
    // The interval parser and the holder metadata get the same unit, so both read timestamps
    // alike.
    parser.timeUnit = timeUnit
    holder.metadata[key] = timeUnit

  }
}
