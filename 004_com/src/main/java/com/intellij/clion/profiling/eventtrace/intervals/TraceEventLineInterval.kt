/*
 * Wraps a TraceLineIntervalEvent as a timeline interval, exposing its bounds, caption and color,
 * and passing string and Swing rendering on to the event.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import com.intellij.execution.filters.Filter
import com.intellij.ui.JBColor
import javax.swing.JComponent
import javax.swing.event.HyperlinkListener

class TraceEventLineInterval (
  val intervalEvent: TraceLineIntervalEvent) : ColorizeTimelineInterval<TraceLineIntervalEvent>, TextualTimelineInterval<TraceLineIntervalEvent> {

  // Bounds are captured once, when the interval is created.
  private val start = intervalEvent.start
  private val end = intervalEvent.end

  override fun getStart() = start

  override fun getEnd() = end

  override fun getContent() = intervalEvent

  override fun toString() = intervalEvent.toString()

  fun toLabel(filter: Filter?, hyperLinkCreator: (() -> HyperlinkListener)?): JComponent {
    return intervalEvent.toLabel(filter, hyperLinkCreator)
  }

  /**
   * Uses the same color for light and dark themes, and is null when the event has no color.
   */
  override val color get() = intervalEvent.color?.let { JBColor(it, it) }

  override fun getText() = intervalEvent.toShortString()
}
