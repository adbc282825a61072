/*
 * Provides the base for trace parsers whose result is a panel over MODEL_TYPE. Subclasses supply
 * the holder node levels, leaf, panel, parse and getResult. Callers may set the progress
 * indicator, logger and the compact and reverse-list flags before parsing. LineMouseListener shows
 * the details of a clicked timeline interval in the second pane of a splitter.
 */
package com.intellij.clion.profiling.eventtrace.parser.events

import com.intellij.clion.profiling.eventtrace.holder.ClosableEventHolder
import com.intellij.clion.profiling.eventtrace.holder.HolderFactory
import com.intellij.clion.profiling.eventtrace.intervals.TraceEventLineInterval
import com.intellij.clion.profiling.eventtrace.parser.ResultLogger
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.execution.filters.Filter
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.ui.OnePixelSplitter
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.io.File
import javax.swing.event.HyperlinkListener
import kotlin.math.abs

abstract class TraceEventParser<MODEL_TYPE>() {
  /**
   * Null means no progress reporting and no cancellation checks.
   */
  var progressIndicator: ProgressIndicator? = null
  /**
   * Open so subclasses can replace it with a logger sized for their parsing.
   */
  open var resultLogger: ResultLogger = ResultLogger(1)
  var isCompact: Boolean = true
  var isReverseList = true

  abstract fun parse(fileName: String, s: File): ClosableEventHolder?

  abstract val traceEventPanel: TraceEventPanel<*>
  abstract val nodes: ArrayList<HolderFactory.NodeHolderData>
  abstract val leaf: HolderFactory.LeafHolderData
  abstract fun getResult(
    fileName: String,
    s: File,
    project: Project
  ): TraceEventPanel.ReloadResult<MODEL_TYPE>?

  class LineMouseListener(
    private val timelinePanel: TimelinePanel<*, *>,
    private val window: OnePixelSplitter,
    private val hyperlinkListener: () -> HyperlinkListener,
    private val filter: Filter?
  ) : MouseListener {
    override fun mouseClicked(e: MouseEvent?) {
      if (e == null) return
      // Every interval under the click point; it may be empty, several or overlapping.
      val list = timelinePanel.getIntervalsAt(e.x, e.y)
      // among overlapping intervals prefer the one centred nearest to the click, then the shortest
      val interval: TimelineModel.TimelineInterval<*>? = if (list.size > 1) {
        // Converts the click x into timeline coordinates so it can be compared with interval start
        // and end. Example: intervals [0,10] and [4,6] with a click at 5 both have centre 5, so
        // the shorter [4,6] wins.
        val mouse = timelinePanel.chart.toWorldCoordinate(e.x)
        list.minWithOrNull(
          compareBy<TimelineModel.TimelineInterval<*>> { abs(((it.start + it.end) / 2) - mouse) }
            .thenComparingLong { abs(it.end - it.start) }
        )
      } else {
        list.firstOrNull()
      }
      // Clicks on empty space or on other interval types leave the details pane unchanged.
      if (interval is TraceEventLineInterval) {
        window.secondComponent = interval.toLabel(filter, hyperlinkListener)
      }
    }

    // Only clicks matter; the other mouse events do nothing.
    override fun mousePressed(e: MouseEvent?) {}
    override fun mouseReleased(e: MouseEvent?) {}
    override fun mouseEntered(e: MouseEvent?) {}
    override fun mouseExited(e: MouseEvent?) {}

  }


}
