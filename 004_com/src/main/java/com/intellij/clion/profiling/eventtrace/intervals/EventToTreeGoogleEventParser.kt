/*
 * Converts a stream of parsed trace events into timeline intervals, one for each complete event,
 * instant event or matched begin/end pair. The apply lambda walks the iterator once: it pairs "B"
 * and "E" duration events through a stack and converts the other event types directly with the
 * getInstance overloads. Every interval gets its color from getColor, whose per-name cache and
 * rotating counter persist across apply calls on the same instance.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import com.intellij.clion.profiling.eventtrace.abstractevent.TraceTimeEvent
import com.intellij.clion.profiling.eventtrace.event.CompleteGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.DurationGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.event.InstantGoogleTraceEvent
import com.intellij.clion.profiling.eventtrace.exception.IncompleteDurationEventException
import com.intellij.clion.profiling.eventtrace.parser.IteratorCombinatorParser
import com.intellij.clion.profiling.eventtrace.parser.events.GoogleTraceEventParser
import com.intellij.ui.JBColor
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class EventToTreeGoogleEventParser(var timeUnit: TimeUnit,
                                   private val colors: Array<JBColor> = arrayOf(JBColor.ORANGE, JBColor.YELLOW),
                                   private val googleTraceEventParser: GoogleTraceEventParser
                                   ):
    IteratorCombinatorParser<TraceTimeEvent, TraceEventLineInterval>()
{
    /**
     * Index of the last color handed out; it starts at 0, so the first generated color is
     * colors[1] (with the defaults: YELLOW, then ORANGE, YELLOW and so on).
     */
    private var countColor = 0
    /**
     * Maps each event name to its color, so events with the same name share one color.
     */
    private val nameColor = HashMap<String, JBColor>()

    private fun generateNewColor(): JBColor {
        // The counter advances before it is read; colors must be non-empty, or the modulo throws
        // ArithmeticException.
        countColor = (countColor + 1) % colors.size
        return colors[countColor]
    }

    /**
     * An explicit event color wins; otherwise a named event reuses or creates its cached color,
     * and an unnamed event gets a fresh rotating color on every call.
     */
    private fun getColor(name: String?, color: JBColor?): JBColor {
        return color
            ?: if (name != null) {
            if (nameColor[name] == null) {
                nameColor[name] = generateNewColor()
            }
            nameColor[name]!!
        } else {
            generateNewColor()
        }
    }

    /**
     * Spans ts to ts + dur; pid and tid must be present and numeric in part, or the !! or the cast
     * throws.
     */
    fun getInstance(event: CompleteGoogleTraceEvent) = GoogleTraceIntervalEvent(
        name = event.name,
        cat = event.cat,
        start = event.ts,
        end = event.ts + event.dur,
        pid = (event.part["pid"]!! as Number).toLong(),
        tid = (event.part["tid"]!! as Number).toLong(),
        args = event.args,
        color = getColor(event.name, event.color),
        timeUnit = timeUnit
    )

    /**
     * Takes name, args and color from the begin event, and only the end timestamp from the end
     * event.
     */
    fun getInstance(eventStart: DurationGoogleTraceEvent, eventEnd: DurationGoogleTraceEvent): GoogleTraceIntervalEvent {
        require((eventStart.part["pid"]!! as Number).toLong() == (eventEnd.part["pid"]!! as Number).toLong()) {
            "Can't get start and end event with different pid"
        }
        require((eventStart.part["tid"]!! as Number).toLong() == (eventEnd.part["tid"]!! as Number).toLong()) {
            "Can't get start and end event with different tid"
        }
        return GoogleTraceIntervalEvent(
            name = eventStart.name,
            cat = eventStart.cat,
            start = eventStart.ts,
            end = eventEnd.ts,
            pid = (eventStart.part["pid"]!! as Number).toLong(),
            tid = (eventStart.part["tid"]!! as Number).toLong(),
            args = eventStart.args,
            color = getColor(eventStart.name, eventStart.color),
            timeUnit = timeUnit
        )
    }

    /**
     * An instant gets a width of one time unit so it still occupies an interval.
     */
    fun getInstance(event: InstantGoogleTraceEvent) = GoogleTraceIntervalEvent(
        name = event.name,
        cat = event.cat,
        start = event.ts,
        end = event.ts + 1,
        pid = (event.part["pid"]!! as Number).toLong(),
        tid = (event.part["tid"]!! as Number).toLong(),
        args = event.args,
        color = getColor(event.name, event.color),
        timeUnit = timeUnit
    )

    /**
     * Accepts every iterator.
     */
    override val enter: (Iterator<TraceTimeEvent>) -> Boolean
        get() = { true }

    override val apply: (Iterator<TraceTimeEvent>) -> List<TraceEventLineInterval>
        get() = { iterator: Iterator<TraceTimeEvent> ->
            val intervals = mutableListOf<TraceEventLineInterval>()
            val iteratorIntervals = intervals.listIterator()
            val openEvents: Deque<TraceTimeEvent> = LinkedList<TraceTimeEvent>()
            for (event in iterator) {
                if (event is DurationGoogleTraceEvent) {
                    // "B" opens a duration event, "E" closes the most recently opened one
                    if (event.ph == "B") {
                        // Nothing is emitted until the matching "E" arrives; begin events still
                        // open when the iterator ends produce no interval.
                        openEvents.add(event)
                        continue
                    }
                    if (event.ph == "E") {
                        // An "E" with no pending "B" aborts the conversion.
                        if (openEvents.isEmpty()) {
                            throw IncompleteDurationEventException()
                        }
                        // Nested pairs are emitted in closing order, so an inner pair comes before
                        // the pair that encloses it; duration events with any other ph produce
                        // nothing.
                        val previous = openEvents.removeLast() as DurationGoogleTraceEvent
                        val eventParse = getInstance(previous, event)
                        // The list iterator is moved only by its own add, so each add appends to
                        // the end of the list.
                        iteratorIntervals.add(TraceEventLineInterval(eventParse))
                    }
                } else if (event is CompleteGoogleTraceEvent) {
                    val eventParse = getInstance(event)
                    iteratorIntervals.add(TraceEventLineInterval(eventParse))
                } else if (event is InstantGoogleTraceEvent) {
                    val eventParse = getInstance(event)
                    iteratorIntervals.add(TraceEventLineInterval(eventParse))
                } else {
                    // Any other event subtype aborts the whole conversion.
                    throw IllegalStateException("Unsupported type of event: $event")
                }
            }
            intervals
        }
}
