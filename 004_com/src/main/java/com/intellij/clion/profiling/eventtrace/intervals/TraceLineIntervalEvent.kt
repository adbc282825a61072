/*
 * Contract for a timed trace event: bounds and duration in timeUnit, an optional color, a short
 * caption, an HTML string and a Swing detail view.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import com.intellij.execution.filters.Filter
import java.awt.Color
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import javax.swing.event.HyperlinkListener

interface TraceLineIntervalEvent {
  val start: Long

  val end: Long

  var duration: Long

  fun toShortString(): String

  override fun toString(): String

  fun toLabel(filter: Filter?, hyperLinkCreator: (() -> HyperlinkListener)?): JComponent

  val color: Color?
  val timeUnit: TimeUnit
}
