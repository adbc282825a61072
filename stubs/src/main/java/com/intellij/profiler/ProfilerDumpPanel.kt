// Stand-in for the profiler plug-in's tab of a read dump: the data's component in a tool-window content.
package com.intellij.profiler

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory

class ProfilerDumpPanel(val project: Project, val data: ProfilerData, val name: String, val helpId: String?,
                        parent: Disposable?, val key: String = name) {
  val content: Content =
    ContentFactory.getInstance().createContent(data.doCreateTopLevelComponent(project, parent ?: Disposable { }), name, false)
}
