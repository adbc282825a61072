/*
 * Dispatches a JSON node to the parser registered for the requested type, checking its shape first
 * and reporting mismatches by field name.
 */
@file:JvmName("JsonParserKt")

package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.GoogleTraceGlobalEventTypes
import com.intellij.clion.profiling.eventtrace.exception.FieldMissedException
import com.intellij.clion.profiling.eventtrace.exception.TraceEventFormatException
import com.intellij.clion.profiling.eventtrace.utils.exceptionWrongType
import com.intellij.ui.JBColor
import kotlin.reflect.KClass

@Throws(TraceEventFormatException::class)
internal inline fun <reified T : Any> parse(node: JsonNode?, name: String): T? {
    // An absent node is not an error here; parseNotNull turns it into a missing-field failure.
    if (node == null) return null
    val parsers: Map<KClass<*>, JsonParser<*>> = mapOf(
        Int::class to IntParser(),
        String::class to StringParser(),
        Long::class to LongParser(),
        Any::class to AnyParser(),
        Map::class to MapParser(),
        JBColor::class to ColorParser(),
        GoogleTraceEvent::class to EventParser(),
        GoogleTraceGlobalEventTypes::class to TypeInstantEventParser()
    )
    // T must be one of the eight registered classes, and the map is rebuilt on every call.
    val currentParser: JsonParser<*> = parsers[T::class] as JsonParser<*>
    if (!currentParser.enter(node))
        throw exceptionWrongType(name, T::class.simpleName.toString(), node.toString())
    return currentParser.apply(node) as T?
}

/**
 * A null result covers both an absent node and a parser returning null, such as ColorParser for an
 * out-of-range color, and both surface as FieldMissedException.
 */
@Throws(TraceEventFormatException::class)
internal inline fun<reified T: Any> parseNotNull(node: JsonNode?, name: String): T =
    parse<T>(node, name) ?: throw FieldMissedException(name)
