// Stand-in for the profiler plug-in's extension that offers the profilers that can attach to a local process.
package com.intellij.profiler.api

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup

interface XLocalAttachProfilerProvider {
  fun isEnabled(): Boolean

  fun getPresentationGroup(): XAttachProcessPresentationGroup

  fun getAvailableProfilers(project: Project, process: ProcessInfo, contextHolder: UserDataHolder): List<XLocalAttachProfiler>

  companion object {
    val EP_NAME: ExtensionPointName<XLocalAttachProfilerProvider> = ExtensionPointName("com.intellij.profiler.localAttachProfilerProvider")
  }
}
