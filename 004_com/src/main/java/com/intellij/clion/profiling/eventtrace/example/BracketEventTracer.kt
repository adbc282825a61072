/*
 * Turns the brackets of a text file into timeline intervals shown in a profiler tool window.
 * BracketEventParser reads the file and emits one BracketEvent per opening or closing bracket,
 * tagged with its line index, into a holder built from a "File" node and a "Line" leaf. The leaf's
 * IteratorParser pairs each closing bracket with the latest unmatched opening one and yields
 * BracketInterval values. BracketToolWindowUI runs a fresh parser in a cancellable background task
 * and adds the result as a tab.
 */
package com.intellij.clion.profiling.eventtrace.example

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.abstractevent.SplitType
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceColorizedEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TracePartialEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceSplitEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TraceTimeEvent
import com.intellij.clion.profiling.eventtrace.exception.IncompleteDurationEventException
import com.intellij.clion.profiling.eventtrace.holder.ClosableEventHolder
import com.intellij.clion.profiling.eventtrace.holder.HolderFactory
import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineInterval
import com.intellij.clion.profiling.eventtrace.intervals.TraceLineIntervalEvent
import com.intellij.clion.profiling.eventtrace.parser.IteratorCombinatorParser
import com.intellij.clion.profiling.eventtrace.parser.events.TraceEventParserTimeLine
import com.intellij.clion.profiling.eventtrace.parser.panels.EventTraceTimelineModel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventTimeLinePanel
import com.intellij.clion.profiling.eventtrace.toolwindow.EventTraceToolWindowUi
import com.intellij.execution.filters.Filter
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import java.awt.Color
import java.io.File
import java.nio.file.Path
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import javax.swing.event.HyperlinkListener

class BracketEventTracer {
    /**
     * Spans from the opening event's start to the closing event's start and takes the opening
     * bracket's color; for example, an opening bracket at column 2 and a closing one at column 5
     * give start 2000, end 5000 and duration 3000.
     */
    class BracketInterval(bracketEventStart: BracketEvent, bracketEventEnd: BracketEvent) : TraceLineIntervalEvent {
        override val start: Long = bracketEventStart.start
        override val end: Long = bracketEventEnd.start
        override val color: Color? = bracketEventStart.color
        /**
         * Computed once here from the two starts, so a later change to start or end would not
         * update it.
         */
        override var duration: Long = end - start
        override val timeUnit: TimeUnit = TimeUnit.MILLISECONDS

        override fun toShortString(): String {
            return ""
        }

        override fun toString(): String {
            return "start=$start, end=$end"
        }

        override fun toLabel(filter: Filter?, hyperLinkCreator: (() -> HyperlinkListener)?): JComponent {
            return JBLabel(toString())
        }
    }

    class BracketEvent(line: Long, position: Long, override val splitType: SplitType, override val color: JBColor?) : TraceColorizedEvent, TracePartialEvent, TraceSplitEvent {
        override val timeUnit = TimeUnit.MILLISECONDS
        /**
         * The line index is stored under the key "l", the same key the "File" node in
         * BracketEventParser.nodes uses.
         */
        override val part: Map<String, Long> = hashMapOf("l" to line)

        /**
         * The column is scaled by 1000, so each character column counts as one second in
         * milliseconds; column 3 becomes 3000.
         */
        override val start: Long = position * 1000
    }

    class IteratorParser : IteratorCombinatorParser<TraceTimeEvent, TraceEventLineInterval>() {
        override val enter: (Iterator<TraceTimeEvent>) -> Boolean get() = { true }
        /**
         * The deque works as a stack: add appends at the tail and removeLast pops the newest
         * opening. Nested brackets therefore close innermost first, and bracket kinds are not
         * compared, so "(]" still forms an interval. Openings left unmatched at the end produce
         * nothing.
         */
        override val apply: (Iterator<TraceTimeEvent>) -> List<TraceEventLineInterval> get() = { iterator: Iterator<TraceTimeEvent> ->
            val list = mutableListOf<TraceEventLineInterval>()
            val returnIterator = list.listIterator()

            val deque: Deque<TraceTimeEvent> = LinkedList()

            while (iterator.hasNext()) {
                // Only BracketEvent is accepted, and any other event type ends parsing with an
                // exception.
                when (val event = iterator.next()) {
                    is BracketEvent -> {
                        when (event.splitType) {
                            SplitType.BEGIN -> deque.add(event)
                            SplitType.END -> {
                                // A closing bracket with no pending opening cannot form an
                                // interval.
                                if (deque.isEmpty()) {
                                    throw IncompleteDurationEventException()
                                }
                                val last: BracketEvent = deque.removeLast() as BracketEvent
                                // Intervals are appended in the order their closing brackets
                                // appear.
                                returnIterator.add(TraceEventLineInterval(BracketInterval(last, event)))
                            }
                        }
                    }
                    else -> throw IllegalStateException("Unsupported type of event: $event")
                }
            }

            list
        }
    }

    class BracketEventParser : TraceEventParserTimeLine() {
        override fun parse(fileName: String, s: File): ClosableEventHolder {
            val nodeHolder = HolderFactory.getHolder(nodes, leaf)
            val str = s.readText()

            // Line indices start at 0. A trailing '\r' from CRLF text is not a bracket, so it is
            // ignored.
            val lines = str.split("\n")
            lines.forEachIndexed { line, text ->
                text.toCharArray().forEachIndexed { pos, char ->
                    val color: JBColor = when (char) {
                        '(', ')' -> JBColor.RED
                        '[', ']' -> JBColor.YELLOW
                        '{', '}' -> JBColor.BLUE
                        else -> JBColor.PINK
                    }

                    // Characters other than the six brackets get no split type, so their PINK
                    // color is never used.
                    val splitType: SplitType? = when (char) {
                        '(', '[', '{' -> SplitType.BEGIN
                        ')', ']', '}' -> SplitType.END
                        else -> null
                    }

                    if (splitType != null) {
                        nodeHolder.add(BracketEvent(line.toLong(), pos.toLong(), splitType, color))
                    }
                }
            }

            // The holder is closed before it is returned, after every event has been added.
            nodeHolder.close()
            return nodeHolder
        }

        override val nodes: ArrayList<HolderFactory.NodeHolderData> = arrayListOf(HolderFactory.NodeHolderData("File", "file", "l", null))
        override val leaf: HolderFactory.LeafHolderData = HolderFactory.LeafHolderData("Line", "line",
                IteratorParser())
    }

    class BracketToolWindowUI(project: Project) : EventTraceToolWindowUi<EventTraceTimelineModel>(project) {
        override val panel: TraceEventPanel<EventTraceTimelineModel> = TraceEventTimeLinePanel()

        /**
         * The Int argument is ignored, and each call builds a new parser.
         */
        override val parser: (Int) -> TraceEventParserTimeLine get() = { BracketEventParser() }

        fun addNewTab(@NlsSafe name: String, path: Path) {
            // The task title is the localized bundle message followed by the tab name.
            val title: String = CLionProfilingBundle.message("profiler.eventtracer.getting.profiling.info") + " " + name

            ProgressManager.getInstance().run(object : Task.Backgroundable(project, title, true) {
                override fun run(indicator: ProgressIndicator) {
                    // Returns without parsing if the project was disposed before the task started.
                    if (this@BracketToolWindowUI.project.isDisposed) return

                    val traceEventParserBracket = parser.invoke(1)
                    // The task's indicator is attached before addTab runs with this parser.
                    traceEventParserBracket.setProgressIndicator(indicator)

                    addTab(name, path, traceEventParserBracket)
                }
            })
        }
    }
}
