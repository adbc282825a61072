/*
 * Builds the Swing content for a trace reload result: either a timeline chart beside a detail
 * pane, or a centred error message. The timeline path wraps the model in a TimelinePanel and sets
 * its renderer, time formatter and root visibility. It puts the panel in a splitter whose right
 * side starts as a scrollable placeholder, and gives a chart mouse listener both the panel and the
 * splitter. The error path maps each known exception type to a bundle message and logs any other
 * type.
 */
package com.intellij.clion.profiling.eventtrace.parser.panels

import com.fasterxml.jackson.core.JsonParseException
import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.exception.IncompleteDurationEventException
import com.intellij.clion.profiling.eventtrace.exception.IncorrectTimeSequenceExceptions
import com.intellij.clion.profiling.eventtrace.exception.TraceEventBuildTreeException
import com.intellij.clion.profiling.eventtrace.exception.TraceEventFormatException
import com.intellij.clion.profiling.eventtrace.intervals.ColorizeTimelineInterval
import com.intellij.clion.profiling.eventtrace.intervals.TraceLineIntervalEvent
import com.intellij.clion.profiling.eventtrace.parser.events.TraceEventParser
import com.intellij.execution.filters.Filter
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.profiler.ui.timeline.TimelineComponent
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.UIUtil

import java.io.IOException

import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.ScrollPaneConstants
import javax.swing.tree.DefaultMutableTreeNode

class TraceEventTimeLinePanel : TraceEventPanel<EventTraceTimelineModel>() {

  override fun getPanel(model: EventTraceTimelineModel, filter: Filter?,
                        project: Project): PanelWithStatus {
    val panel = TimelinePanel(model)
    panel.timelineRenderer = object : TextDefaultTimelineCellRenderer<DefaultMutableTreeNode, TraceLineIntervalEvent>() {
      override fun getBackground(panel: TimelineComponent<*, TraceLineIntervalEvent>,
                                 node: TimelineModel.TimelineInterval<TraceLineIntervalEvent>): JBColor {
        // Only a ColorizeTimelineInterval with a non-null color keeps its own colour. Every other
        // interval gets a grey, with one shade for the light theme and one for the dark theme.
        return if (node is ColorizeTimelineInterval && node.color != null) {
          node.color!!
        }
        else {
          JBColor(0xDBDBDB, 0xA3A3A3)
        }
      }
    }
    panel.chart.timeFormatter = TimelineTimeConverter(panel.range, model.timeUnit)
    // The root row is shown only when it has no children and its user object prints as non-empty
    // text. An empty trace therefore still shows its named root, while a populated tree starts at
    // the root's children.
    panel.isRootVisible = model.root.childCount == 0 && model.root.userObject.toString().isNotEmpty()
    // Leaves 20 pixels free on the right edge of the timeline.
    panel.border = BorderFactory.createEmptyBorder(0, 0, 0, 20)

    val label = JBPanelWithEmptyText().withEmptyText(CLionProfilingBundle.message(
      "profiler.eventtracer.no.event.selected.hover.and.select.event"))
    val scroll = JBScrollPane(label, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER)
    scroll.putClientProperty(DialogWrapper.DIALOG_CONTENT_PANEL_PROPERTY, true)
    scroll.border = JBEmptyBorder(UIUtil.PANEL_REGULAR_INSETS)

    // Places the two parts side by side with 80% for the timeline. The divider is kept between 40%
    // and 95%.
    val splitter = OnePixelSplitter(false, 0.8f, 0.4f, 0.95f)
    splitter.firstComponent = panel
    splitter.secondComponent = scroll

    // The listener receives the splitter as well as the panel, together with the hyperlink getter
    // and the filter.
    panel.chart.addMouseListener(TraceEventParser.LineMouseListener(panel, splitter, getHyperLinkListenerGetter(filter, project), filter))
    return PanelWithStatus(splitter, PanelWithStatus.Status.NORMAL)
  }

  private fun getTextOfException(e: Exception): String {
    // The first matching branch wins. JsonParseException is a subclass of IOException in Jackson,
    // so it must stay above the IOException branch or it would get the reading-error text.
    return when (e) {
      is IncorrectTimeSequenceExceptions -> CLionProfilingBundle.message("profiler.eventtracer.error.incorrect.time")
      is IncompleteDurationEventException -> CLionProfilingBundle.message("profiler.eventtracer.error.incomplete.event")
      is TraceEventBuildTreeException -> CLionProfilingBundle.message("profiler.eventtracer.error.tree.on.parsing")
      is TraceEventFormatException -> CLionProfilingBundle.message("profiler.eventtracer.error.format.on.parsing")
      is JsonParseException -> CLionProfilingBundle.message("profiler.eventtracer.error.on.parsing")
      is IOException -> CLionProfilingBundle.message("profiler.eventtracer.error.on.reading")
      else -> {
        // Only exception types not listed above are logged. Known parse and read failures are
        // shown to the user without a log entry.
        logger.error(e)
        CLionProfilingBundle.message("profiler.eventtracer.label.get.something.wrong.on.showing")
      }
    }
  }

  private fun getExceptionPanel(icon: Icon, text: String): DialogPanel {
    return panel {
      row {
        label(text).applyToComponent { this.icon = icon }.align(Align.CENTER)
      }.resizableRow()
    }
  }

  /**
   * Every exception gets the same error icon and EXCEPTION status, and only the message text
   * differs.
   */
  override fun getPanel(e: Exception): PanelWithStatus {
    val icon: Icon = AllIcons.General.BalloonError
    return PanelWithStatus(getExceptionPanel(icon, getTextOfException(e)), PanelWithStatus.Status.EXCEPTION)
  }

  override fun getPanel(result: ReloadResult<EventTraceTimelineModel>, filter: Filter?,
                        project: Project): PanelWithStatus? {
    // Stays null when the result has neither a model nor an exception.
    var panel: PanelWithStatus? = null
    if (result.model != null)
      panel = getPanel(result.model, filter, project)
    // When both are set, the timeline is built first and then replaced, so the exception panel is
    // the one returned.
    if (result.exception != null)
      panel = getPanel(result.exception)
    return panel
  }
}
