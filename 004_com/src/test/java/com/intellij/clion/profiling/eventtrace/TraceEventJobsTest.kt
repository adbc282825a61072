/*
 * Tests trace-event JSON in two ways. The registered dump parser provider must parse a file
 * through the profiler's API into non-empty data. GoogleTraceEventParser builds a tree whose nodes
 * hold rows of intervals, and its result logger records skipped events by exception type. Each
 * test writes its events with trace() into its own temp folder and sets the parser's progress
 * indicator before buildTree.
 */
package com.intellij.clion.profiling.eventtrace

import com.intellij.clion.profiling.eventtrace.exception.DeprecatedEventException
import com.intellij.clion.profiling.eventtrace.exception.FieldMissedException
import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineIntervalList
import com.intellij.clion.profiling.eventtrace.parser.events.EventTraceParseData
import com.intellij.clion.profiling.eventtrace.parser.events.GoogleTraceEventParser
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.api.Success
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.tree.DefaultMutableTreeNode

/** Trace-event JSON files: the dump parser provider as the profiler opens them, and the tree the parser builds. */
class TraceEventJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Wraps the given event objects in a traceEvents array, overwrites trace.json and returns it as
   * a File.
   */
  private fun trace(vararg events: String) =
    Files.writeString(dir.resolve("trace.json"), """{"traceEvents":[${events.joinToString(",")}]}""").toFile()

  @Test
  fun `the json dump provider opens a trace into a timeline of processes and threads`() {
    Host.start()
    val project = Host.openProject(dir)
    val provider = ExtensionPointName<ProfilerDumpParserProvider>("com.intellij.profiler.dumpParserProvider").extensionList
      .single { it.id == "googletrace.parser.provider" }
    assertEquals("json", provider.requiredFileExtension)
    // A "ph":"X" event is a complete event: it starts at ts and lasts dur, here from 0 to 10.
    val file = trace("""{"ph":"X","name":"a","pid":1,"tid":2,"ts":0,"dur":10}""")
    // The cast to Success fails the test if parsing returns any other result.
    val result = provider.createParser(project)!!.parse(file, EmptyProgressIndicator()) as Success
    assertFalse((result.data as EventTraceParseData).isEmpty())

    val parser = GoogleTraceEventParser().apply { progressIndicator = EmptyProgressIndicator() }
    val root = parser.buildTree("trace.json", file)!!.root
    // single children are folded into their parent, so one process with one thread gives one row of intervals
    val rows = root.depthFirstEnumeration().toList().mapNotNull { (it as DefaultMutableTreeNode).userObject as? TraceEventLineIntervalList }
    // single twice: one row of intervals in the whole tree, and one interval in that row.
    val interval = rows.single().list.single()
    // The end is ts plus dur: 0 + 10 = 10.
    assertEquals(0L to 10L, interval.start to interval.end)
    assertEquals("a", interval.getText())
    // No exception was logged for this well-formed event.
    assertTrue(parser.resultLogger.isSuccessful())
  }

  @Test
  fun `a deprecated instant event is counted and skipped`() {
    // The capital "I" phase is the trace-event format's deprecated form of an instant event. The
    // complete event after it is still parsed.
    val file = trace("""{"ph":"I","name":"old","pid":1,"tid":2,"ts":5}""", """{"ph":"X","name":"a","pid":1,"tid":2,"ts":0,"dur":10}""")
    val parser = GoogleTraceEventParser().apply { progressIndicator = EmptyProgressIndicator() }
    parser.buildTree("trace.json", file)
    // get returns the logged exceptions of one type; exactly one was logged for the old instant
    // event.
    assertEquals(1, parser.resultLogger.get(DeprecatedEventException::class)!!.size)
    // One logged exception is enough to make the result unsuccessful.
    assertFalse(parser.resultLogger.isSuccessful())
  }

  @Test
  fun `a begin event without a timestamp is counted as a missed field and skipped`() {
    // The begin event has no ts, so it cannot be placed on the timeline.
    val file = trace("""{"ph":"B","name":"open","pid":1,"tid":2}""", """{"ph":"X","name":"a","pid":1,"tid":2,"ts":0,"dur":10}""")
    val parser = GoogleTraceEventParser().apply { progressIndicator = EmptyProgressIndicator() }
    parser.buildTree("trace.json", file)
    // The message names the missing field.
    assertEquals("Missed field: ts", parser.resultLogger.get(FieldMissedException::class)!!.single().message)
    // count is the total of all logged exceptions. It is 1, so the complete event after the broken
    // one logged nothing.
    assertEquals(1L, parser.resultLogger.count)
  }
}
