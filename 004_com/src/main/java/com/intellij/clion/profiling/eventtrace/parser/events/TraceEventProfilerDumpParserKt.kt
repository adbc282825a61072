/*
 * Defines the help topic id that TraceEventProfilerDumpParser reports as its helpId.
 */
@file:JvmName("TraceEventProfilerDumpParserKt")

package com.intellij.clion.profiling.eventtrace.parser.events

const val EVENT_TRACE_PROFILER_DUMP_PARSER_HELP_ID = "profiler.eventtrace"
