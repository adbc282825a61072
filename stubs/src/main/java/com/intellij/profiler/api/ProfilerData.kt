// Stand-in for the profiler plug-in's result of reading a dump: the components the profiler tool window shows.
package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JLabel

interface ProfilerData {
  fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent

  fun doCreateEmptyDataComponent(project: Project, parent: Disposable): JComponent = JLabel("No data")
}
