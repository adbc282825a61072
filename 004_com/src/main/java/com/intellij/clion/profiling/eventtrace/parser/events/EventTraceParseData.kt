/*
 * Wraps an optional parsed trace panel as profiler data: a null panel marks the data empty, the
 * empty view comes from the base implementation, and the top-level view is the panel itself.
 */
package com.intellij.clion.profiling.eventtrace.parser.events

import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData
import javax.swing.JComponent

class EventTraceParseData(private val panelWithStatus: TraceEventPanel.PanelWithStatus?) : ProfilerData {
  private val isEmpty = panelWithStatus == null

  fun isEmpty(): Boolean {
    return isEmpty
  }

  override fun doCreateEmptyDataComponent(project: Project, parent: Disposable): JComponent {
    return super.doCreateEmptyDataComponent(project, parent)
  }

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent {
    // Throws NullPointerException when built with a null panel, so isEmpty() must be false before
    // this is asked for.
    return panelWithStatus!!.panel
  }
}
