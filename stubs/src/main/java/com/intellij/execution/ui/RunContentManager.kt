// Stand-in for the platform's RunContentManager: shows a descriptor as a tab of the Run tool window (here: prints the
// tab and what it shows).
package com.intellij.execution.ui

import com.intellij.execution.Executor
import com.intellij.idea.Host
import com.intellij.idea.Main
import com.intellij.openapi.project.Project

class RunContentManager private constructor(private val project: Project) {
  /** The tabs shown in the project, in the order shown. */
  val allDescriptors: List<RunContentDescriptor> get() = shown[project].orEmpty().toList()

  fun showRunContent(executor: Executor, descriptor: RunContentDescriptor) {
    Host.out("[run] show ${descriptor.displayName} (${executor.id})")
    shown.getOrPut(project) { mutableListOf() }.let { if (descriptor !in it) it += descriptor }
    descriptor.component?.let { Main.describe(it); Host.lastTab = it }
  }

  companion object {
    private val shown = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Project, MutableList<RunContentDescriptor>>())

    @JvmStatic
    fun getInstance(project: Project): RunContentManager = RunContentManager(project)
  }
}
