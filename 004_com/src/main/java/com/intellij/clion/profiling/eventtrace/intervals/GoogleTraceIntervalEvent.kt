/*
 * Holds one timed trace event, with its name, category, process and thread ids and optional
 * arguments, and renders it in three ways for a profiler timeline. toShortString gives a bare
 * caption, toString builds an HTML summary, and toLabel builds a Swing panel inside a scroll pane.
 * Both detailed views format the stored duration with the event's own time unit. Arguments appear
 * only in the panel, where an optional console filter decides for each value whether it is shown
 * as a link or as plain text.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.execution.filters.Filter
import com.intellij.ide.nls.NlsMessages
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.ScrollPaneConstants
import javax.swing.event.HyperlinkListener

class GoogleTraceIntervalEvent(@NlsSafe val name:String?,
                               @NlsSafe val cat:String?,
                               override val start:Long,
                               override val end:Long,
                               val pid:Long,
                               val tid:Long,
                               val args:Map<String, Any>?,
                               override val color: Color?,
                               override val timeUnit: TimeUnit
) : TraceLineIntervalEvent {
  /**
   * Set once at construction as end minus start in timeUnit units, so start 100 and end 350 give
   * 250; being a var, a later assignment changes what both views show without touching start or
   * end.
   */
  override var duration: Long = end - start

  override fun toShortString(): String {
    // A null name yields an empty caption rather than null.
    return name ?: ""
  }

  override fun toString(): String {
    // Name and category lines are added only when non-null, while duration, pid and tid are always
    // present; each line is a bold localized label, a non-breaking space, the value and a break.
    val sb = HtmlBuilder()
    if (name != null) {
      sb.append(HtmlChunk.raw(CLionProfilingBundle.message("profiler.eventtracer.name")).bold()).nbsp().append(name).br()
    }
    if (cat != null) {
      sb.append(HtmlChunk.raw(CLionProfilingBundle.message("profiler.eventtracer.cat")).bold()).nbsp().append(cat).br()
    }
    sb.append(HtmlChunk.raw(CLionProfilingBundle.message("profiler.eventtracer.duration")).bold()).nbsp()
      .append(NlsMessages.NlsDurationFormatter().setNarrow(false).setDurationTimeUnit(timeUnit).formatDuration(duration)).br()
    sb.append(HtmlChunk.raw(CLionProfilingBundle.message("profiler.eventtracer.pid")).bold()).nbsp().append("$pid ").br()
    sb.append(HtmlChunk.raw(CLionProfilingBundle.message("profiler.eventtracer.tid")).bold()).nbsp().append(tid.toString()).br()

    return sb.wrapWithHtmlBody().toString()
  }

  /**
   * When filter is non-null and matches an argument value, hyperLinkCreator must be non-null,
   * because it is invoked for each linked value.
   */
  override fun toLabel(filter: Filter?, hyperLinkCreator: (() -> HyperlinkListener)?): JComponent {

    val panel = panel {
      // bolder and textual wrap a string into an HTML body, bold or plain; link makes an anchor
      // whose target is value and whose text is name.
      val bolder = { x: String -> HtmlBuilder().append(HtmlChunk.raw(x).bold()).wrapWithHtmlBody().toString() }
      val textual = { x: String -> HtmlBuilder().append(x).wrapWithHtmlBody().toString() }
      val link = { name: String, value: String -> HtmlBuilder().appendLink(value, name).wrapWithHtmlBody().toString() }
      // A read-only, transparent, margin-free HTML pane with word wrapping, so that long argument
      // values wrap to the panel width instead of widening it.
      val argumentLabel = { x: String ->
        @Suppress("UnstableApiUsage")
        object : JEditorPane() {
          init {
            this.editorKit = HTMLEditorKitBuilder()
              .withWordWrapViewFactory()
              .build()
            this.text = x
            this.isOpaque = false
            this.margin = JBInsets.emptyInsets()
            this.isEditable = false
          }
        }
      }

      val argumentLink = { x: String ->
        @Suppress("UnstableApiUsage")
        object : JEditorPane() {
          init {
            val htmlKit = HTMLEditorKitBuilder()
              .withWordWrapViewFactory()
              .build()
            // Each linked pane gets its own listener from the creator.
            this.addHyperlinkListener(hyperLinkCreator!!())
            this.editorKit = htmlKit
            this.text = link(x, x)
            this.isOpaque = false
            this.margin = JBInsets.emptyInsets()
            this.isEditable = false
          }
        }
      }

      group {
        if (name != null) {
          row(bolder(CLionProfilingBundle.message("profiler.eventtracer.name"))) {
            label(textual(name))
          }
        }
        if (cat != null) {
          row(bolder(CLionProfilingBundle.message("profiler.eventtracer.cat"))) {
            label(textual(cat))
          }
        }

        row(bolder(CLionProfilingBundle.message("profiler.eventtracer.duration"))) {
          label(textual(NlsMessages.NlsDurationFormatter().setNarrow(false).setDurationTimeUnit(timeUnit).formatDuration(duration)))
        }

        row(bolder(CLionProfilingBundle.message("profiler.eventtracer.pid"))) {
          label(textual("$pid "))
        }

        row(bolder(CLionProfilingBundle.message("profiler.eventtracer.tid"))) {
          label(textual("$tid "))
        }
      }

      // The arguments group is left out when args is null; each entry becomes one row with a bold
      // key and its value.
      if (args != null) {
        group(CLionProfilingBundle.message("profiler.eventtracer.args")) {
          for (arg in args.entries) {
            row {
              label(bolder(arg.key + ":")).align(AlignY.TOP).gap(RightGap.SMALL)
              if(filter == null){
                cell(argumentLabel(arg.value.toString()))
              } else {
                // The whole value is passed as a single line ending at its length, and it becomes
                // a link only when the result carries a first hyperlink info.
                val filterResult = filter.applyFilter(arg.value.toString(), arg.value.toString().length)
                if (filterResult != null && filterResult.firstHyperlinkInfo != null) {
                  cell(argumentLink(arg.value.toString()))
                } else {
                  cell(argumentLabel(arg.value.toString()))
                }
              }
            }.layout(RowLayout.LABEL_ALIGNED)
          }
        }
      }
    }

    // Horizontal scrolling is turned off, so wide content depends on the word-wrapping panes.
    return JBScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER).apply {
      border = JBEmptyBorder(UIUtil.PANEL_REGULAR_INSETS)
    }

  }
}
